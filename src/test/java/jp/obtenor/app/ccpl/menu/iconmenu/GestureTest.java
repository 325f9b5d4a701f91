/*
 * Assigns actions to home-screen gestures through the gesture settings and then performs those
 * gestures on a running launcher. assign opens GesturePrefActivity, clicks a gesture row and
 * drives the GestureLinkActivity it starts for a result. It passes that result back to the
 * settings and returns the link screen so callers can inspect it. pickAction chooses a launcher
 * action by its type extra. touch sends single-finger events, and event builds multi-pointer
 * events for the pinch. The other tests open these screens with an uninstalled app, with an app
 * offering both shortcuts and geo: links, and with the bookmark button.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import jp.obtenor.app.ccpl.preferences.GesturePrefActivity;
import jp.obtenor.app.ccpl.themestore.StoreTests;
import jp.obtenor.app.widgets.AppEntry;
import jp.obtenor.app.widgets.Launcher;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ShortcutData;
import jp.obtenor.app.widgets.ThemerPrefs;

/**
 * A8: in the gesture settings the swipe up is given the store, the pinch in the launcher settings and
 * the swipe down a phone shortcut; each gesture on the home screen then runs its action.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-mdpi")
public class GestureTest {

    @Before
    public void setUp() {
        // Runs AsyncTasks inline, so the app and action lists are loaded by the time setup()
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Single-pointer event in the root view's coordinates; recycle returns it to the MotionEvent
     * pool once dispatched.
     */
    static void touch(View root, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Gives the gesture of the settings row the choice that pick makes on the link screen. */
    static GestureLinkActivity assign(int row, java.util.function.Consumer<GestureLinkActivity> pick) {
        ActivityController<GesturePrefActivity> settings = Robolectric.buildActivity(GesturePrefActivity.class).setup();
        GesturePrefActivity pref = settings.get();
        ListView gestures = pref.getListView();
        // getView with no convertView builds a fresh row, and clicking it is what starts the link
        // screen for a result.
        gestures.getAdapter().getView(row, null, gestures).performClick();
        ShadowActivity.IntentForResult request = shadowOf(pref).getNextStartedActivityForResult();
        assertEquals(GestureLinkActivity.class.getName(), request.intent.getComponent().getClassName());

        GestureLinkActivity link = Robolectric.buildActivity(GestureLinkActivity.class, request.intent).setup().get();
        pick.accept(link);
        link.findViewById(R.id.btn_ok).performClick();
        assertTrue(link.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(link).getResultCode());
        // The settings screen learns the choice only through this result, so it must be delivered
        // before the activity is torn down.
        shadowOf(pref).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(link).getResultIntent());
        // Each call ends its own settings activity, so the next assign starts from a fresh one.
        settings.pause().stop().destroy();
        return link;
    }

    /** Picks the launcher action of the given type in the link screen's list. */
    static void pickAction(GestureLinkActivity link, String type) {
        // Finds the action whose intent carries EXTRA_THEMER_ACTION equal to the prefix plus type;
        // the last match wins and the test fails when none does.
        ListView actions = (ListView) link.findViewById(R.id.lv_ccpl_actions);
        int found = -1;
        for (int i = 0; i < link.actions.size(); i++) {
            if (("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_" + type)
                    .equals(link.actions.get(i).intent.getStringExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION"))) {
                found = i;
            }
        }
        assertTrue(found >= 0);
        // Clicks the list item with a null view, using the index as both position and id.
        actions.performItemClick(null, found, found);
    }

    /**
     * Takes flat x,y pairs, one pointer each with ids from 0, so event(ACTION_DOWN, 10, 20, 30,
     * 40) gives pointers at (10,20) and (30,40); an odd trailing value is dropped by the halving.
     */
    static MotionEvent event(int action, float... xy) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // After the coordinates come meta state 0, button state 0, precision 1 on both axes, then
        // device, edge flags, source and flags all 0.
        return MotionEvent.obtain(now, now, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void swipeUpRunsTheAssignedAction() throws Exception {
        // an installed app; the running launcher has set the default gestures and loaded the apps
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Main");
        // Registering the activity with a MAIN/LAUNCHER filter makes it show up when the package
        // manager is queried for launchable apps.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter launcherFilter = new IntentFilter(Intent.ACTION_MAIN);
        launcherFilter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, launcherFilter);
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        Launcher launcher = home.get();
        // StoreTests.settle is called so the launcher's start-up work is done before the gestures
        // are assigned.
        StoreTests.settle();

        // swipe up: the store; the link screen's app tab lists the installed app
        GestureLinkActivity link = assign(1, l -> pickAction(l, "CCPL_STORE"));
        boolean listed = false;
        // The link screen's app list must contain the camera registered above.
        for (AppEntry app : link.allApps) {
            listed |= camera.equals(app.getComponentName());
        }
        assertTrue(listed);
        // pinch in: the launcher settings
        assign(5, l -> pickAction(l, "THEMER_SETTINGS"));
        // swipe down: a phone shortcut, as the contact picker hands it over
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0123"));
        // Row 0 is the swipe down; the shortcut arrives as the contact picker's result would, with
        // the target intent and a name in the extras.
        assign(0, l -> l.iconDialogListener.addContactShortcut(new Intent().putExtra(Intent.EXTRA_SHORTCUT_INTENT, dial)
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Mum")));

        // Drains the first-run splash, so the next started activity comes from the gesture.
        while (shadowOf(launcher).getNextStartedActivity() != null) {
            // the first-run splash
        }
        View root = launcher.findViewById(R.id.drag_layer);
        View workspace = launcher.findViewById(R.id.workspace);
        int[] rootAt = new int[2];
        int[] at = new int[2];
        root.getLocationInWindow(rootAt);
        workspace.getLocationInWindow(at);
        // Converts the workspace's window position into root coordinates: with the workspace at y
        // 100, the root at 25 and a height of 600, y is 75 + 500 = 575.
        float x = at[0] - rootAt[0] + workspace.getWidth() / 2f;
        float y = at[1] - rootAt[1] + workspace.getHeight() * 5 / 6f;
        touch(root, MotionEvent.ACTION_DOWN, x, y);
        // Four 60 px steps upward, then release at 240 px above the start.
        for (int i = 1; i <= 4; i++) {
            touch(root, MotionEvent.ACTION_MOVE, x, y - i * 60);
        }
        touch(root, MotionEvent.ACTION_UP, x, y - 240);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("jp.obtenor.app.ccpl.themestore.StoreTopActivity", started.getComponent().getClassName());

        // two fingers closing in on the empty page
        y = at[1] - rootAt[1] + workspace.getHeight() / 2f;
        // The first finger goes down 150 px left of centre.
        root.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x - 150, y));
        for (int i = 0; i <= 5; i++) {
            // Step 0 adds the second finger as pointer index 1; each later move brings both
            // fingers 10 px closer, from 300 px apart to 200 px apart at step 5.
            root.dispatchTouchEvent(event(i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : MotionEvent.ACTION_MOVE, x - 150 + i * 10, y, x + 150 - i * 10, y));
        }
        // The second finger lifts first, then the first finger ends the gesture alone.
        root.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                x - 100, y, x + 100, y));
        root.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x - 100, y));
        ShadowLooper.idleMainLooper();
        assertEquals("jp.obtenor.app.ccpl.preferences.activity.SettingsActivity",
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        // swipe down: the launcher is asked to run the shortcut, and it dials
        touch(root, MotionEvent.ACTION_DOWN, x, y - 200);
        // Four 60 px steps downward from 200 px above centre, ending 40 px below it.
        for (int i = 1; i <= 4; i++) {
            touch(root, MotionEvent.ACTION_MOVE, x, y - 200 + i * 60);
        }
        touch(root, MotionEvent.ACTION_UP, x, y + 40);
        ShadowLooper.idleMainLooper();
        started = shadowOf(launcher).getNextStartedActivity();
        // The swipe makes the launcher start an ACTION_SHORTCUT intent aimed at itself rather than
        // the dial intent.
        assertTrue(started.getAction().startsWith("jp.obtenor.app.ccpl.ACTION_SHORTCUT"));
        // Delivering that intent back to the launcher makes it start the stored dial intent.
        home.newIntent(started);
        started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        // The tel: data of the shortcut passes through unchanged.
        assertEquals(dial.getData(), started.getData());
    }

    @Test
    public void gestureOfAnUninstalledAppStillOpensItsLinkScreen() {
        // swipe up was given an app that has since been removed
        Intent camera = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName("com.example.camera", "com.example.camera.Main"));
        // Gesture 1 points to a component that was never registered with the package manager.
        ThemerPrefs.setGesture(1, new ShortcutData("Camera", "Camera", camera));
        ActivityController<GesturePrefActivity> settings = Robolectric.buildActivity(GesturePrefActivity.class).setup();
        ListView gestures = settings.get().getListView();
        gestures.getAdapter().getView(1, null, gestures).performClick();
        Intent request = shadowOf(settings.get()).getNextStartedActivityForResult().intent;

        GestureLinkActivity link = Robolectric.buildActivity(GestureLinkActivity.class, request).setup().get();
        // The title comes from the stored ShortcutData, since no app entry for that component
        // exists.
        assertEquals("Camera", link.appTitleView.getText().toString());
    }

    @Test
    public void settingsOpenWithAMessengerThatAlsoShowsPlaces() {
        // a messenger that makes shortcuts and opens geo: links is offered under both groups
        ComponentName shortcut = new ComponentName("jp.naver.line.android", "jp.naver.line.android.ShortcutActivity");
        org.robolectric.shadows.ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // One activity answers both shortcut creation and geo: VIEW links, so it qualifies for
        // both groups.
        packages.addActivityIfNotPresent(shortcut);
        packages.addIntentFilterForActivity(shortcut, new IntentFilter(Intent.ACTION_CREATE_SHORTCUT));
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addDataScheme("geo");
        packages.addIntentFilterForActivity(shortcut, geo);

        GesturePrefActivity pref = Robolectric.buildActivity(GesturePrefActivity.class).setup().get();
        // The settings open with that app installed, and the adapter reports 7 rows.
        assertEquals(7, pref.getListView().getAdapter().getCount());
    }

    @Test
    public void bookmarkButtonWithoutChromeListsTheBookmarks() {
        // A plain Activity is enough as the context for the intent for gesture 1 with its label
        // and swipe-up icon.
        GestureLinkActivity link = Robolectric.buildActivity(GestureLinkActivity.class,
                GestureLinkActivity.createIntent(Robolectric.buildActivity(Activity.class).get(), 1, "up", R.drawable.ccpl_gesture_swipeup)).setup().get();
        link.findViewById(R.id.btn_shortcut_bookmark).performClick();
        ShadowLooper.idleMainLooper();
        // The bookmark picker is shown as a fragment under the tag "dialog".
        assertTrue(link.getFragmentManager().findFragmentByTag("dialog") instanceof BookmarkPickerDialog);
    }
}
