/*
 * Walks from the launcher's menu key to the settings screen and checks its default-home row while
 * another home app is registered with priority 100. The set-home button must start the system Home
 * settings action. Then activity checking is switched on and the how dialog is confirmed. The
 * started intent must be the home chooser, FakeHome must be left disabled, and the dialog must be
 * removed. Intents are read off the shadows one at a time, so each getNextStartedActivity call
 * consumes what the previous step started.
 */
package jp.obtenor.app.ccpl.preferences.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import jp.obtenor.app.widgets.FakeHome;
import jp.obtenor.app.widgets.Launcher;
import jp.obtenor.app.widgets.R;

/**
 * A10: while another home app is the default, the launcher's settings offer to make this app the
 * default home: the system Home settings open, or where they cannot, the home chooser is raised
 * with FakeHome enabled only for that moment.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultHomeTest {

    @Test
    public void setAsHomeOpensHomeSettingsOrTheChooser() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName other = new ComponentName("com.example.home", "com.example.home.Home");
        shadowOf(pm).addActivityIfNotPresent(other);
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        // CATEGORY_DEFAULT lets the other home match implicit HOME intents, which the platform
        // requires for activities started through startActivity.
        home.addCategory(Intent.CATEGORY_DEFAULT);
        home.setPriority(100);
        shadowOf(pm).addIntentFilterForActivity(other, home);

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The menu key opens the launcher's menu as a dialog, which is taken as the latest dialog
        // right away.
        launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Dialog menu = ShadowDialog.getLatestDialog();
        // Empties the started-activity queue, so the next read is the settings screen that the
        // menu button opens.
        while (shadowOf(launcher).getNextStartedActivity() != null) {
            // the first-run splash
        }
        menu.findViewById(R.id.btn_menu_launcher_setting).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();

        View row = settings.findViewById(R.id.default_launcher);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.findViewById(R.id.sethomebutton).performClick();
        // Activity checking is still off here, so the Home settings intent counts as started
        // whether or not any screen resolves it.
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());

        // no Home settings screen on this device: the "how" dialog's OK raises the home chooser
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. That is the case in which the dialog's OK must fall back to
        // the chooser.
        row.findViewById(R.id.howbutton).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment how = (DialogFragment) settings.getFragmentManager().findFragmentByTag("dialog");
        how.getDialog().findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, chooser.getAction());
        assertTrue(chooser.hasCategory(Intent.CATEGORY_HOME));
        // Read back after the click, the component state is DISABLED, so the enable is undone
        // before control returns to the test.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(settings, FakeHome.class)));
        // The how dialog must have removed itself once OK was handled.
        assertTrue(!how.isAdded());
    }
}
