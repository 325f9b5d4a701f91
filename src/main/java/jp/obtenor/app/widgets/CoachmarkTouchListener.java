/*
 * Handles the first coachmark's swipe gesture. An upward drag opens the main menu dialog, stops
 * the blink and finger animations, swaps the description text, and schedules both dialogs to close
 * three seconds later through DismissDelayRunnable.
 */
package jp.obtenor.app.widgets;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import java.util.concurrent.ScheduledExecutorService;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;
import jp.obtenor.app.ccpl.widget.AutoScaleView;

class CoachmarkTouchListener implements View.OnTouchListener {

    final View tapView;
    final View rootView;
    final TextView descView;
    final ScheduledExecutorService service;
    final TextView textView;
    final Animation animation;
    final AutoScaleView fingerView;
    final CoachmarkDialogFragment fragment;

    CoachmarkTouchListener(CoachmarkDialogFragment fragment, View tapView, View rootView, TextView descView, ScheduledExecutorService service, TextView textView, Animation fingerAnimation, AutoScaleView fingerView) {
        this.fragment = fragment;
        this.tapView = tapView;
        this.rootView = rootView;
        this.descView = descView;
        this.service = service;
        this.textView = textView;
        animation = fingerAnimation;
        this.fingerView = fingerView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        DebugLog.log("touch", String.valueOf(event.getY()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.touchStartY = (int) event.getY();

                break;
            case MotionEvent.ACTION_UP:
                // Example: a press at y=600 released at 450 gives 150 and triggers the swipe;
                // releasing at 520 gives 80 and does nothing, so the listener waits for the next
                // press.
                int currentY = (int) event.getY();
                // upward swipe of more than 100 px
                if (fragment.touchStartY - currentY > 100) {
                    // Removing the listener first stops a second swipe from opening another menu
                    // dialog.
                    tapView.setOnTouchListener(null);

                    final MainMenuDialog mainMenuDialog = new MainMenuDialog(
                            fragment.getActivity());
                    mainMenuDialog.setCancelable(false);
                    mainMenuDialog.show();
                    rootView.findViewById(R.id.arrow).setVisibility(
                            View.INVISIBLE);
                    // fragment.dialog is the fragment itself, set in its onCreate.
                    fragment.animateTextAsync(descView, fragment.dialog, R.string.coachmark_2_3);
                    service.shutdown();

                    textView.setVisibility(View.INVISIBLE);
                    animation.cancel();
                    fingerView.setVisibility(View.INVISIBLE);

                    AnalyticsTracker.trackEvent(fragment.getActivity(), "チュートリアル", "Action CM#1");

                    // Created here on the UI thread so that the dismissal posted after the
                    // three-second sleep runs back on it.
                    final Handler handler = new Handler();

                    new Thread(new DismissDelayRunnable(this, handler, mainMenuDialog))
                            .start();
                }

                break;
        }

        // Returning true for every event keeps this view receiving the gesture, so the ACTION_UP
        // that follows a recorded ACTION_DOWN arrives here.
        return true;
    }
}
