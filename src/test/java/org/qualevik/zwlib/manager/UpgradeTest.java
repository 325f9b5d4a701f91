/*
 * Sets the stored last version to 0 so that the current version code counts as grown. It then
 * seeds the three things the migrations handle: a template file directly in AppUtil.getDir(null),
 * a bitmap in the external cache and a preference. After one UpdateService run, the file and
 * bitmap must sit under the Templates and Bitmaps directories and the preference must be gone. The
 * last version must also equal the app's version code. A second run at the same version must leave
 * a newly made template where it was.
 */
package org.qualevik.zwlib.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;

import jp.obtenor.app.widgets.ThemerPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualevik.zwlib.AppUtil;
import org.qualevik.zwlib.UpdateService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * C8: the widget library's one-time migrations run when the version code grew, and only then.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @Test
    public void migrationsRunOnceWhenTheVersionGrows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ThemerPrefs.setContext(app);
        AppHost host = AppHost.getInstance(app);
        host.getSettings().setLastVersion(0);
        host.getPreferences().edit().putString("old_setting", "x").commit();
        File template = new File(AppUtil.getDir(null), "mine.zw");
        template.createNewFile();
        File bitmaps = new File(app.getExternalCacheDir(), "bitmaps");
        bitmaps.mkdirs();
        new File(bitmaps, "back.png").createNewFile();

        // handleIntent runs the service's work on the test thread, so the assertions below see its
        // finished result.
        Robolectric.buildIntentService(UpdateService.class).create().handleIntent();

        assertTrue(new File(AppUtil.getDir("Templates"), "mine.zw").exists());
        assertTrue(new File(AppUtil.getDir("Bitmaps"), "back.png").exists());
        assertFalse(host.getPreferences().contains("old_setting"));
        assertEquals(AppUtil.getVersionCode(app), host.getSettings().getLastVersion());

        // same version: nothing moves any more
        File later = new File(AppUtil.getDir(null), "later.zw");
        later.createNewFile();
        Robolectric.buildIntentService(UpdateService.class).create().handleIntent();
        assertTrue(later.exists());
    }
}
