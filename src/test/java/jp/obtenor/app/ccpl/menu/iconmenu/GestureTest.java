package jp.obtenor.app.ccpl.menu.iconmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import jp.obtenor.app.ccpl.preferences.GesturePrefActivity;
import jp.obtenor.app.widgets.Launcher;
import jp.obtenor.app.widgets.R;

/**
 * A8: the swipe-up gesture is given the store action in the gesture settings; a swipe up on the
 * home screen then opens the store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-mdpi")
public class GestureTest {

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void touch(View root, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void swipeUpRunsTheAssignedAction() {
        // the running launcher has set the default gestures
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        ShadowLooper.idleMainLooper();
        ActivityController<GesturePrefActivity> settings = Robolectric.buildActivity(GesturePrefActivity.class).setup();
        GesturePrefActivity pref = settings.get();
        ListView gestures = pref.getListView();
        // row 1 is the swipe up
        gestures.getAdapter().getView(1, null, gestures).performClick();
        ShadowActivity.IntentForResult request = shadowOf(pref).getNextStartedActivityForResult();
        assertEquals(GestureLinkActivity.class.getName(), request.intent.getComponent().getClassName());

        GestureLinkActivity link = Robolectric.buildActivity(GestureLinkActivity.class, request.intent).setup().get();
        ListView actions = (ListView) link.findViewById(R.id.lv_ccpl_actions);
        int store = -1;
        for (int i = 0; i < link.actions.size(); i++) {
            if ("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_CCPL_STORE"
                    .equals(link.actions.get(i).intent.getStringExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION"))) {
                store = i;
            }
        }
        assertTrue(store >= 0);
        actions.performItemClick(null, store, store);
        link.findViewById(R.id.btn_ok).performClick();
        assertTrue(link.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(link).getResultCode());
        shadowOf(pref).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(link).getResultIntent());
        settings.pause().stop().destroy();

        while (shadowOf(launcher).getNextStartedActivity() != null) {
            // the first-run splash
        }
        View root = launcher.findViewById(R.id.drag_layer);
        View workspace = launcher.findViewById(R.id.workspace);
        int[] rootAt = new int[2];
        int[] at = new int[2];
        root.getLocationInWindow(rootAt);
        workspace.getLocationInWindow(at);
        float x = at[0] - rootAt[0] + workspace.getWidth() / 2f;
        float y = at[1] - rootAt[1] + workspace.getHeight() * 5 / 6f;
        touch(root, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 4; i++) {
            touch(root, MotionEvent.ACTION_MOVE, x, y - i * 60);
        }
        touch(root, MotionEvent.ACTION_UP, x, y - 240);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("jp.obtenor.app.ccpl.themestore.StoreTopActivity", started.getComponent().getClassName());
    }
}
