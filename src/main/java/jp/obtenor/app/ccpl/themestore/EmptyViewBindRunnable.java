/*
 * Runs on the handler's thread after the binder task's delay and makes the activity's empty view
 * close the activity when tapped.
 */
package jp.obtenor.app.ccpl.themestore;

import jp.obtenor.app.widgets.R;

class EmptyViewBindRunnable implements Runnable {

    final EmptyViewBinderTask task;

    EmptyViewBindRunnable(EmptyViewBinderTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            // If the view is missing, the exception is printed and no listener is set.
            task.activity.findViewById(R.id.empty).setOnClickListener(new EmptyViewClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
