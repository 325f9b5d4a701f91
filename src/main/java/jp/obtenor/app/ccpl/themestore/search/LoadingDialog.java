/*
 * ProgressDialog whose body is replaced by a layout and layout params the caller supplies, so
 * ProgressDialog's window shows custom content.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;

class LoadingDialog extends ProgressDialog {

    final CocoPPaListActivity activity;
    final LinearLayout layout;
    final WindowManager.LayoutParams layoutParams;

	LoadingDialog(CocoPPaListActivity activity, Context context, LinearLayout layout, WindowManager.LayoutParams layoutParams) {
		super(context);
        this.activity = activity;
		this.layout = layout;
		this.layoutParams = layoutParams;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate so that the supplied layout replaces the view ProgressDialog
		// built there.
		this.setContentView(layout, layoutParams);
	}
}
