package jp.obtenor.app.ccpl.themestore;

import android.widget.LinearLayout;

import jp.obtenor.app.widgets.R;

class RemoveViewRunnable implements Runnable {
    final ThemeDetailActivity activity;

    RemoveViewRunnable(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ((LinearLayout) activity.findViewById(R.id.layout_main))
                .removeViewAt(2);
        activity.isDialogShowing();
    }
}
