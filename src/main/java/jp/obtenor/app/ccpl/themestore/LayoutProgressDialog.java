/*
 * Progress dialog that can replace its standard content with a caller-supplied layout and window
 * layout parameters.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;

class LayoutProgressDialog extends ProgressDialog {
	final ThemeStoreActivity host;
	final LinearLayout layout;
	final WindowManager.LayoutParams layoutParams;

	LayoutProgressDialog(ThemeStoreActivity host, Context context,
			LinearLayout layout, WindowManager.LayoutParams layoutParams) {
		super(context);
		this.host = host;
		this.layout = layout;
		this.layoutParams = layoutParams;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With a null layout, the stock progress view built by ProgressDialog.onCreate stays.
		// setContentView runs after super.onCreate so that it replaces what the base class built.
		if (layout != null) {
			setContentView(layout, layoutParams);
		}
	}

}
