/*
 * Handles a long press during a coachmark walkthrough: it shows a four-entry menu anchored to the
 * stored view, moves the hint to the next coachmark text, stops the executor, hides a view, logs
 * an analytics event, and passes the menu to a background thread.
 */
package jp.obtenor.app.widgets;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.h.a.a.popup.PopupMenu;

import java.util.concurrent.ScheduledExecutorService;

import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

class CoachmarkLongClickListener implements View.OnLongClickListener {
    final CoachmarkDialogFragment fragment;
    final View view;
    final TextView hintView;
    final ScheduledExecutorService executor;
    final TextView hideView;

    CoachmarkLongClickListener(CoachmarkDialogFragment fragment, View view, TextView hintView, ScheduledExecutorService executor, TextView hideView) {
        this.fragment = fragment;
        this.view = view;
        this.hintView = hintView;
        this.executor = executor;
        this.hideView = hideView;
    }

    @Override
    public boolean onLongClick(View v) {
        PopupMenu dialog = new PopupMenu(fragment.getActivity());
        dialog.addItem(1, fragment.getResources().getString(R.string.icon_menu_design)).setIcon(fragment.getResources().getDrawable(R.drawable.ccpl_design_white));
        dialog.addItem(2, fragment.getResources().getString(R.string.icon_set_up_linked)).setIcon(fragment.getResources().getDrawable(R.drawable.ccpl_linked_gray));
        dialog.addItem(3, fragment.getResources().getString(R.string.icon_set_up_rename)).setIcon(fragment.getResources().getDrawable(R.drawable.ccpl_edit_white));
        dialog.addItem(4, fragment.getResources().getString(R.string.icon_menu_app_info)).setIcon(fragment.getResources().getDrawable(R.drawable.ccpl_info_white));
        dialog.setAnchorView(view);
        dialog.show();
        fragment.animateTextAsync(hintView, fragment.dialog, R.string.coachmark_1_3);
        // Once shut down the executor takes no new tasks, so it cannot serve a later step.
        executor.shutdown();
        hideView.setVisibility(View.INVISIBLE);
        AnalyticsTracker.trackEvent(fragment.getActivity(), "チュートリアル", "Action CM#2");
        // Created on the thread handling the long press, so runnables the background thread posts
        // to it run back on this thread's looper.
        final Handler h = new Handler();
        new Thread(new PopupDismissDelayRunnable(this, h, dialog)).start();
        // Returning false reports the press as not consumed, leaving the view free to apply its
        // default long-click handling.
        return false;
    }
}
