/*
 * Covers home icons bound to a generic action such as mail. The launcher resolves the action key
 * to an app intent saved in ThemerPrefs or, when none is saved, shows a picker through IntentUtil
 * whose choice is launched and saved under the key. addActionIcon writes the icon straight into
 * LauncherContract as a shortcut row before the launcher is built, so the launcher loads it, and
 * findIcon locates its view by the ShortcutResult tag. IntentUtil.currentDialog is static and is
 * reset after each test so that one test's picker cannot leak into the next.
 */
package jp.obtenor.app.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import jp.obtenor.app.ccpl.themestore.StoreTests;
import jp.obtenor.app.res.IdRes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** A7: a home icon bound to a generic action (mail) opens the saved app, or a picker whose choice is saved. */
@RunWith(RobolectricTestRunner.class)
public class GenericActionTest {

    /**
     * Adds the activity pkg + ".Main" with a MAIN/LAUNCHER filter, so the shadow package manager
     * resolves it as an installed app.
     */
    static void installApp(String pkg) {
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        spm.addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(cn, filter);
    }

    /** A home icon running the action: the launcher's themer intent naming the action key. */
    static void addActionIcon(String key) {
        // The intent targets the launcher class with the app-open action extras; the key goes in
        // the name extra, which findIcon reads back through ShortcutResult.EXTRA_APP_OPEN_NAME.
        Intent intent = new Intent("jp.obtenor.app.ccpl.ACTION_THEMER_ACTION1")
                .setClassName("jp.obtenor.app.ccpl", "jp.obtenor.app.ccpl.Launcher")
                .putExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION", "jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_OPEN")
                .putExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME", key);
        ContentValues values = new ContentValues();
        // itemType 1 makes the row a shortcut on desktop screen 0, with its intent stored as a
        // toUri(0) string.
        values.put("itemType", 1);
        values.put("container", ItemInfo.CONTAINER_DESKTOP);
        values.put("screen", 0);
        values.put("title", "Mail");
        values.put("intent", intent.toUri(0));
        RuntimeEnvironment.getApplication().getContentResolver().insert(LauncherContract.CONTENT_URI, values);
    }

    /**
     * Depth-first search over the view tree: returns the first view, in child order, whose
     * ShortcutResult tag carries this key, or null if there is none.
     */
    static View findIcon(View view, String key) {
        Object tag = view.getTag();
        if (tag instanceof ShortcutResult && ((ShortcutResult) tag).intent != null
                && key.equals(((ShortcutResult) tag).intent.getStringExtra(ShortcutResult.EXTRA_APP_OPEN_NAME))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findIcon(((ViewGroup) view).getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @After
    public void tearDown() {
        IntentUtil.currentDialog = null;
    }

    @Test
    public void mailIconAsksOnceThenOpensTheChosenApp() throws Exception {
        installApp("com.google.android.gm");
        installApp("com.fsck.k9");
        addActionIcon("ccpl_action_email");
        // With the splash marked done the launcher starts nothing on its own, which the assertNull
        // after the first tap relies on.
        ThemerPrefs.markSplashDone();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        StoreTests.settle();
        View icon = findIcon(launcher.getWindow().getDecorView(), "ccpl_action_email");
        assertNotNull("the action icon is on the home page", icon);

        // no app saved yet: two mail apps are installed, so the picker lists both
        icon.performClick();
        Dialog picker = IntentUtil.currentDialog;
        assertNotNull(picker);
        assertTrue(picker.isShowing());
        ListView list = (ListView) picker.findViewById(IdRes.listview);
        // Both installed apps are listed, and opening the picker starts nothing yet.
        assertEquals(2, list.getAdapter().getCount());
        assertNull(shadowOf(launcher).getNextStartedActivity());

        // Picks the entry at position 1, which must be the second app asserted below; the picker
        // closes and the choice is saved.
        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.fsck.k9", "com.fsck.k9.Main"), started.getComponent());
        assertFalse(picker.isShowing());
        // The saved value is the started intent's toUri(0) string, so the next tap rebuilds the
        // same component from it.
        assertEquals(started.toUri(0), ThemerPrefs.getPrefString("ccpl_action_email"));

        // the choice is kept: the next tap opens it without asking
        icon.performClick();
        assertEquals(new ComponentName("com.fsck.k9", "com.fsck.k9.Main"),
                shadowOf(launcher).getNextStartedActivity().getComponent());
        assertNull(IntentUtil.currentDialog);
    }

    @Test
    public void aSavedAppThatIsGoneIsForgottenAndTheOnlyOtherAppIsSaved() throws Exception {
        installApp("com.google.android.gm");
        // ThemerPrefs gets its context here because no launcher is built in this test.
        ThemerPrefs.setContext(RuntimeEnvironment.getApplication());
        ThemerPrefs.putIntentUri("ccpl_action_email",
                new Intent(Intent.ACTION_MAIN).setClassName("com.fsck.k9", "com.fsck.k9.Main"));
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Makes starting an intent that resolves to no activity throw, so the saved but
        // uninstalled app cannot be opened; launchAction must then forget it and open and save the
        // only installed app.
        shadowOf(activity.getApplication()).checkActivities(true);

        assertTrue(IntentUtil.launchAction(activity, "ccpl_action_email"));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.google.android.gm", started.getComponent().getPackageName());
        assertEquals(started.toUri(0), ThemerPrefs.getPrefString("ccpl_action_email"));
    }

    @Test
    public void anActionWithNoAppInstalledStartsNothing() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // With no matching app installed, and for an unknown key, launchAction returns false and
        // starts nothing.
        assertFalse(IntentUtil.launchAction(activity, "ccpl_action_email"));
        assertFalse(IntentUtil.launchAction(activity, "no_such_action"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
