/*
 * Shows a full-width, bottom-anchored, non-cancelable coachmark overlay whose layout and gesture
 * depend on the "key_type" argument. onCreateView inflates the layout, starts the blinking prompt
 * through CoachmarkActivity.scheduleBlink, and passes the returned executor and the views to a
 * gesture listener: type 1 gets CoachmarkTouchListener and every other type a
 * CoachmarkLongClickListener. Those listeners read touchStartY and dialog from this fragment and
 * call animateTextAsync. onDismiss then reports to the OnDoneListener set with setDismissListener.
 */
package jp.obtenor.app.widgets;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import java.util.concurrent.ScheduledExecutorService;

import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;
import jp.obtenor.app.ccpl.widget.AutoScaleView;

public class CoachmarkDialogFragment extends DialogFragment {

    /**
     * Defaults to 2 when there are no arguments or no "key_type" entry.
     */
    int type = 2;
    /**
     * Written on ACTION_DOWN by CoachmarkTouchListener and compared on ACTION_UP to detect an
     * upward swipe.
     */
    int touchStartY = 0;
    /**
     * Set to this fragment in onCreate so the listeners can pass it to animateTextAsync.
     */
    DialogFragment dialog;

    OnDoneListener dismissListener;

    public void setDismissListener(OnDoneListener listener) {
        dismissListener = listener;
    }

    public static CoachmarkDialogFragment newInstance(int type) {
        CoachmarkDialogFragment f = new CoachmarkDialogFragment();
        Bundle args = new Bundle();
        args.putInt("key_type", type);
        f.setArguments(args);
        return f;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);

        dialog = this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        DisplayMetrics dm = getResources().getDisplayMetrics();
        params.width = (int) (dm.widthPixels * 1.0);
        // The window spans the full screen width and sits at the bottom edge.
        params.gravity = Gravity.BOTTOM;

        dialog.getWindow().setAttributes(params);

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationCoachMark;
        // Back presses and outside taps do not close the dialog.
        dialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ScheduledExecutorService service;
        View tapView, rootView;
        TextView descView;
        Bundle args = getArguments();
        TextView textView;
        Animation animation;
        AutoScaleView fingerView;

        if (args != null) {
            type = args.getInt("key_type", 2);
        }

        // Type 2 shows the second coachmark. Any other value inflates the first layout and logs
        // the matching event.
        if (type == 2) {
            rootView = inflater.inflate(R.layout.dialog_coachmark2,
                    null);
            AnalyticsTracker.trackEvent(getActivity(), "チュートリアル", "Show CM#2");
        } else {
            rootView = inflater.inflate(R.layout.dialog_coachmark1,
                    null);
            AnalyticsTracker.trackEvent(getActivity(), "チュートリアル", "Show CM#1");
        }

        textView = (TextView) rootView.findViewById(R.id.textview);
        descView = (TextView) rootView.findViewById(R.id.desc);
        // The returned executor goes to the gesture listener; for type 1, that listener shuts it
        // down once the swipe succeeds.
        service = CoachmarkActivity.scheduleBlink(textView);
        tapView = rootView.findViewById(R.id.tap);

        if (type == 1) {
            fingerView = (AutoScaleView) rootView.findViewById(R.id.finger);
            animation = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.coachmark_anim);
            fingerView.setAnimation(animation);
            tapView.setOnTouchListener(new CoachmarkTouchListener(this, tapView, rootView, descView,
                    service, textView, animation, fingerView));
        } else {
            tapView.setOnLongClickListener(new CoachmarkLongClickListener(this, 
                    tapView, descView, service, textView));
        }

        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (dismissListener != null) {
            dismissListener.onDone();
        }
    }

    /**
     * The Handler is created on the calling thread, so this must be called from a thread with a
     * Looper, such as the main thread. ShowTextDelayRunnable runs on a new thread and receives
     * that handler to post back to.
     */
    final void animateTextAsync(TextView textView, DialogFragment dialogFragment, int descResId) {

        Handler handler = new Handler();
        new Thread(new ShowTextDelayRunnable(this, handler, dialogFragment, textView, descResId))
                .start();

    }
}
