/*
 * Runs on the handler's thread after the delay and, only while the dialog is still added, shows
 * the text view with the given string in deep pink.
 */
package jp.obtenor.app.widgets;

import android.view.View;

class ShowTextRunnable implements Runnable {
    final ShowTextDelayRunnable task;

    ShowTextRunnable(ShowTextDelayRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.dialog.isAdded()) {
            task.textView.setVisibility(View.VISIBLE);
            task.textView.setText(task.fragment.getString(task.stringRes));
            task.textView.setTextColor(task.fragment.getResources().getColor(R.color.deep_pink));
        }
    }
}
