/*
 * Tests the store's like, show-off share and inquiry actions against a local StoreServer started
 * once for the whole class. A system property points StoreApi at that server and is cleared once
 * the class has run. Server data such as like counts is shared across tests. Network results
 * arrive asynchronously, so tests block on StoreTests.waitFor until the awaited state appears.
 * Sharing is driven by handing a chosen share target straight to ResolveInfoSelectCallback.
 */
package jp.obtenor.app.ccpl.themestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import jp.obtenor.app.ccpl.server.StoreServer;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.ccpl.themestore.view.LikeToast;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;

/** B9 like, B13 show off / share and B14 inquiry, against the local store server. */
@RunWith(RobolectricTestRunner.class)
public class StoreActionsTest {
	/**
	 * Shared by every test in the class; like counts persist between tests.
	 */
	private static StoreServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StoreServer.start(StoreServer.defaultDataDir());
		// Must be set before any activity is built so that StoreApi calls reach the local server.
		System.setProperty(StoreApi.API_URL_PROPERTY, server.getUrl());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		// Clearing keeps later test classes from pointing at a stopped server.
		System.clearProperty(StoreApi.API_URL_PROPERTY);
	}

	@Test
	public void likeReachesTheServerAndShowsTheLikeToast() {
		// Reading the count first makes the check work whatever earlier runs left; for example,
		// before = 7 expects 8 on the server and "8" in the label.
		final int before = server.getLikeCount(2);
		final ThemeDetailActivity activity = Robolectric.buildActivity(ThemeDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ThemeDetailActivity.class).putExtra("key_theme_id", 2L))
				.setup().get();
		// Details load asynchronously, so the test waits before reading liked.
		StoreTests.waitFor(() -> activity.detail != null);
		assertEquals(0, activity.detail.liked);

		activity.findViewById(R.id.btn_like).performClick();
		// The like toast appears only after the request completes, so the server count is checked
		// after it.
		StoreTests.waitFor(() -> ShadowToast.getLatestToast() instanceof LikeToast);
		assertEquals(before + 1, server.getLikeCount(2));
		assertEquals(1, activity.detail.liked);
		assertEquals(String.valueOf(before + 1), ((TextView) activity.findViewById(R.id.theme_like)).getText().toString());
	}

	/** The user picks Twitter as the share target of the show-off screen. */
	private static void shareToTwitter(ShowOffActivity activity) {
		// Stands in for the user's choice in the share chooser by naming a package and activity,
		// then hands it to the same callback the chooser result goes to.
		ResolveInfo twitter = new ResolveInfo();
		twitter.activityInfo = new ActivityInfo();
		twitter.activityInfo.packageName = "com.twitter.android";
		twitter.activityInfo.name = "com.twitter.android.PostActivity";
		new ResolveInfoSelectCallback(activity).onResult(twitter);
	}

	@Test
	public void showOffUploadsTheScreenshotAndSharesItsUrl() throws Exception {
		File thumbs = new File(StoragePaths.getThumbsDir());
		thumbs.mkdirs();
		// Puts an 8x8 PNG in the thumbs directory under the name the show-off screen previews and
		// uploads.
		FileOutputStream out = new FileOutputStream(new File(thumbs, "share_my_screen_1.png"));
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ActivityController<ShowOffActivity> screen = Robolectric.buildActivity(ShowOffActivity.class).setup();
		// turned before sharing: the screenshot stays for the screen made anew
		screen.recreate();
		ShowOffActivity activity = screen.get();
		// One preview child shows the screenshot survived the recreate.
		assertEquals(1, activity.previewLayout.getChildCount());

		shareToTwitter(activity);

		// shareUrl is set once the upload returns; the server URL plus "share/" prefix shows it
		// came from the local server.
		StoreTests.waitFor(() -> activity.shareUrl != null && activity.shareUrl.startsWith(server.getUrl() + "share/"));
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("com.twitter.android", share.getComponent().getPackageName());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(activity.shareUrl));
	}

	@Test
	public void showOffWithNoScreenshotSharesTheDefaultImage() {
		File thumbs = new File(StoragePaths.getThumbsDir());
		// Ensures the directory exists and removes any screenshot an earlier test left.
		new File(thumbs, "theme").mkdirs();
		new File(thumbs, "share_my_screen_1.png").delete();
		ShowOffActivity activity = Robolectric.buildActivity(ShowOffActivity.class).setup().get();

		shareToTwitter(activity);

		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.twitter.android", share.getComponent().getPackageName());
		// With nothing to upload, the shared text ends in a link carrying the app's own package
		// id.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=jp.obtenor.app.ccpl"));
	}

	@Test
	public void inquiryOpensTheMailAppWithDeviceAndTerminal() {
		// Terminal id 1234 should appear in the mail body as ":1234".
		ThemerPrefs.setTerminalId(1234L);
		InquiryActivity activity = Robolectric.buildActivity(InquiryActivity.class).setup().get();
		activity.findViewById(R.id.send).performClick();
		// With the text box empty, a click starts no activity.
		assertNull("empty text is refused", shadowOf(activity).getNextStartedActivity());

		((EditText) activity.findViewById(R.id.edit)).setText("The clock widget stopped");
		activity.findViewById(R.id.send).performClick();
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertTrue(mail.getData().toString().startsWith("mailto:support@helpdesk.example?body="));
		assertEquals(activity.getString(R.string.inquiry_use), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body.contains("The clock widget stopped"));
		assertTrue(body.contains(Build.MODEL));
		assertTrue(body.contains(":1234"));
		// The screen finishes itself after handing off the mail.
		assertTrue(activity.isFinishing());
	}
}
