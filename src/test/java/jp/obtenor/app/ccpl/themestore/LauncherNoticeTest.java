/*
 * Drives the launcher through an app update and a pending show-off theme, checks that it starts
 * two notice screens, then follows the show-off notice into the show-off screen. The preferences,
 * the cached thumbnail and the update flag are all prepared before the launcher is built, because
 * it acts on them when it starts. The started intents are gathered by polling the main looper and
 * ordered by key_type before they are checked. The show-off notice intent is then replayed into a
 * real NotificationActivity to test its tap.
 */
package jp.obtenor.app.ccpl.themestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.obtenor.app.ccpl.broadcastreceiver.UpdateReceiver;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.widgets.Launcher;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;

/**
 * C5: after an update of the app the launcher shows the update notice; after a theme apply it slides in the show-off
 * notice, which leads to the show-off screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherNoticeTest {

	@Test
	public void launcherShowsTheUpdateNoticeAndTheShowOffNoticeOfTheAppliedTheme() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ThemerPrefs.markSplashDone();
		ThemerPrefs.setCoachMarkShown(true);
		// The applied theme's thumbnail is in the cache, as the store leaves it.
		File thumb = new File(StoragePaths.getThumbsDir() + "/theme/7.jpg");
		thumb.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(thumb);
		// Only the file's presence with some length is set up here; its 64 bytes are not image
		// data.
		out.write(new byte[64]);
		out.close();
		ThemerPrefs.setShowoffTheme("{\"theme_id\":7,\"theme_title\":\"Pink\"}");
		// An earlier version, whose device the store had registered, is replaced by this one (an update of another
		// app came before).
		ThemerPrefs.setTerminalApiDone(true);
		// Both intents go through the same receiver. After the second one, which names this app's
		// own package, the update flag must be set.
		new UpdateReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.mail")));
		new UpdateReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName())));
		assertTrue(ThemerPrefs.isAppUpdate());
		Robolectric.buildActivity(Launcher.class).setup();
		// the update notice and the show-off notice (key_type 3 and 1)
		final List<Intent> notices = new ArrayList<Intent>();
		// Each poll takes at most one started intent, so the loop runs until two have been
		// gathered. waitFor idles the main looper between polls, which lets the launcher's
		// background work post its starts, and it fails after 10 s.
		StoreTests.waitFor(() -> {
			Intent started = shadowOf(app).getNextStartedActivity();
			if (started != null) {
				notices.add(started);
			}
			return notices.size() == 2;
		});
		// The sort is ascending by key_type, so the show-off notice (1) lands at index 0 and the
		// update notice (3) at index 1, whatever order the launcher started them in. An intent
		// without the extra would sort as 0.
		notices.sort(Comparator.comparingInt(i -> i.getIntExtra("key_type", 0)));
		Intent update = notices.get(1);
		assertEquals(NotificationActivity.class.getName(), update.getComponent().getClassName());
		assertEquals(3, update.getIntExtra("key_type", 0));
		// Starting the update notice clears the update flag.
		assertFalse(ThemerPrefs.isAppUpdate());
		Intent notice = notices.get(0);
		assertEquals(NotificationActivity.class.getName(), notice.getComponent().getClassName());
		// Likewise, the stored show-off theme is emptied once its notice has been started.
		assertEquals("", ThemerPrefs.getShowoffTheme());

		NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, notice).setup().get();
		activity.findViewById(R.id.text).performClick();
		Intent showOff = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowOffActivity.class.getName(), showOff.getComponent().getClassName());
		// 7 is the theme_id from the stored JSON, carried through the notice to the show-off
		// screen as a long extra.
		assertEquals(7L, showOff.getLongExtra("key_theme_id", 0));
		assertTrue(activity.isFinishing());
	}
}
