/*
 * A ProgressDialog whose content is replaced by the layout and window params built in
 * SelectThemeActivity.onCreate. setContentView runs in onCreate after the superclass setup, so the
 * passed layout replaces the default progress layout when the dialog is first created.
 */
package jp.obtenor.app.ccpl.tutorial;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;

class ThemeProgressDialog extends ProgressDialog {
    final SelectThemeActivity activity;
    final LinearLayout layout;
    final WindowManager.LayoutParams params;

    ThemeProgressDialog(SelectThemeActivity activity, Context context, LinearLayout layout, WindowManager.LayoutParams params) {
        super(context);
        this.activity = activity;
        this.layout = layout;
        this.params = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout, params);
    }
}
