/*
 * Checks every main menu button. For each one it reopens the menu with the menu key, taps the
 * button and reads the next activity start recorded by the shadow application. The buttons and
 * targets arrays are paired by index, so both must change together. A target is a class name, or
 * the intent action when the started intent names no component.
 */
package jp.obtenor.app.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A2: the menu key of the running launcher opens the main menu, and each of its buttons starts
 * its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void eachMenuButtonStartsItsScreen() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        int[] buttons = { R.id.btn_menu_theme, R.id.btn_menu_add, R.id.btn_menu_wallpaper, R.id.btn_menu_screen,
                R.id.btn_menu_launcher_setting, R.id.btn_menu_systen_setting, R.id.btn_menu_cocoppa_apps,
                R.id.layout_showoff };
        String[] targets = { "jp.obtenor.app.ccpl.themestore.StoreTopActivity",
                "jp.obtenor.app.ccpl.menu.addmenu.AddActivity", "jp.obtenor.app.widgets.WallpaperSettingActivity",
                "jp.obtenor.app.ccpl.menu.ScreenEditActivity",
                "jp.obtenor.app.ccpl.preferences.activity.SettingsActivity", Settings.ACTION_SETTINGS,
                "jp.obtenor.app.ccpl.themestore.StoreTopActivity", "jp.obtenor.app.ccpl.themestore.ShowOffActivity" };
        for (int i = 0; i < buttons.length; i++) {
            // The menu is reopened each round because each tap is expected to close it, as the
            // last assertion of the loop checks.
            assertTrue(launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
            ShadowLooper.idleMainLooper();
            Dialog menu = ShadowDialog.getLatestDialog();
            assertTrue(menu instanceof MainMenuDialog);
            assertTrue(menu.isShowing());
            // Drains the queue of recorded starts, so the start read after the tap is the one the
            // tap made.
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // screens started before the tap (first-run splash)
            }
            menu.findViewById(buttons[i]).performClick();
            // the show-off button waits for its loading animation
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(targets[i], started);
            // Settings.ACTION_SETTINGS is matched through the action, since its intent carries an
            // action and no component.
            String target = started.getComponent() != null ? started.getComponent().getClassName() : started.getAction();
            assertEquals(targets[i], target);
            assertTrue(!menu.isShowing());
        }
    }
}
