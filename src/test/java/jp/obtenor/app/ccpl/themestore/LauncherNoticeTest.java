package jp.obtenor.app.ccpl.themestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.widgets.Launcher;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;

/** C5: after a theme apply the launcher slides in the show-off notice, which leads to the show-off screen. */
@RunWith(RobolectricTestRunner.class)
public class LauncherNoticeTest {

	@Test
	public void launcherShowsTheShowOffNoticeOfTheAppliedTheme() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ThemerPrefs.markSplashDone();
		ThemerPrefs.setCoachMarkShown(true);
		// The applied theme's thumbnail is in the cache, as the store leaves it.
		File thumb = new File(StoragePaths.getThumbsDir() + "/theme/7.jpg");
		thumb.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(thumb);
		out.write(new byte[64]);
		out.close();
		ThemerPrefs.setShowoffTheme("{\"theme_id\":7,\"theme_title\":\"Pink\"}");
		Robolectric.buildActivity(Launcher.class).setup();
		StoreTests.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent notice = shadowOf(app).getNextStartedActivity();
		assertEquals(NotificationActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals("", ThemerPrefs.getShowoffTheme());

		NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, notice).setup().get();
		activity.findViewById(R.id.text).performClick();
		Intent showOff = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowOffActivity.class.getName(), showOff.getComponent().getClassName());
		assertEquals(7L, showOff.getLongExtra("key_theme_id", 0));
		assertTrue(activity.isFinishing());
	}
}
