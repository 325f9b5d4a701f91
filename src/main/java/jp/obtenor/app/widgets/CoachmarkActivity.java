/*
 * Has no content of its own: it stacks two dialog fragments and moves on through their dismiss
 * listeners.
 */
package jp.obtenor.app.widgets;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Teaches the two gestures over the home screen: the swipe-up menu (step 1) on top of the long
 * press (step 2). Step 1 closing reveals step 2; step 2 closing opens the launcher.
 */
public class CoachmarkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded before anything is shown, so leaving partway through still counts as seen.
        ThemerPrefs.setCoachMarkShown(true);
        // After recreation the fragment manager restores the dialogs itself; showing them again
        // would stack duplicates.
        if (savedInstanceState == null) {
            // Shown first, so the swipe-up dialog added after it sits on top.
            CoachmarkDialogFragment longPress = CoachmarkDialogFragment.newInstance(2);
            longPress.setDismissListener(new FinishCoachmarkAction(this));
            longPress.show(getFragmentManager(), "coachmark2");
            CoachmarkDialogFragment swipeUp = CoachmarkDialogFragment.newInstance(1);
            swipeUp.setDismissListener(new NoOpCoachmarkAction(this));
            swipeUp.show(getFragmentManager(), "coachmark1");
        }
    }

    /**
     * Fades the hint text in and out, one fade (1.6 s) after the other, until the returned
     * scheduler is shut down.
     */
    static ScheduledExecutorService scheduleBlink(final TextView textView) {
        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
        // The runnable gets a main-looper Handler because the TextView may only be touched on the
        // UI thread; the scheduler's thread runs until the caller shuts it down.
        service.scheduleAtFixedRate(new FadeBlinkRunnable(new Handler(Looper.getMainLooper()), textView),
                500, 1600, TimeUnit.MILLISECONDS);
        return service;
    }
}
