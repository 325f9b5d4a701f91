/*
 * Makes the view visible and then runs the follow-up action. Either one may be null and is then
 * skipped, so the view is always shown before the action runs.
 */
package jp.obtenor.app.widgets;

import android.view.View;

class ShowViewRunnable implements Runnable {
    final Workspace workspace;
    final View view;
    final Runnable action;

    ShowViewRunnable(final Workspace args, final View aView, final Runnable anAction) {
        workspace = args;
        view = aView;
        action = anAction;
    }

    @Override
    public void run() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }

        if (action != null) {
            action.run();
        }
    }
}
