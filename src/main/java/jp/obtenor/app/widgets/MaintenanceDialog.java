/*
 * Shows a title-less maintenance notice, centred and sized to 90% of the screen width, whose text
 * MaintenanceMessages derives from the context and the given message. When the dialog sits over a
 * ThemeStoreActivity, closing it by back press or by dismiss broadcasts a "kill" intent from that
 * activity.
 */
package jp.obtenor.app.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import jp.obtenor.app.ccpl.store.MaintenanceMessages;
import jp.obtenor.app.ccpl.themestore.ThemeStoreActivity;

/**
 * メンテ用ダイアログ
 */
public class MaintenanceDialog extends Dialog {
	private Context context;
	private TextView descriptionView;
	private String message;

	public MaintenanceDialog(Context context, String message) {
		super(context);
		this.context = context;
		this.message = message;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_maintenance);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		descriptionView = (TextView) findViewById(R.id.tv_description);
		
		descriptionView.setText(MaintenanceMessages.getMessage(context, message));

		/* set dialog size */
		WindowManager.LayoutParams attr = getWindow().getAttributes();
		// For example, a 1080 px wide display gives 0.9 × 1080 = 972 px.
		int width = (int) (0.9 * context.getResources().getDisplayMetrics().widthPixels);
		attr.width = width;
		attr.gravity = Gravity.CENTER;
		getWindow().setAttributes(attr);
		// This resource replaces the transparent ColorDrawable set earlier, because the later
		// background call wins.
		getWindow().setBackgroundDrawableResource(R.drawable.null_img);
		setCanceledOnTouchOutside(true);
	}
	
	@Override
	public void onBackPressed() {
		if(context instanceof ThemeStoreActivity) {
			((ThemeStoreActivity)context).sendBroadcast(new Intent("kill"));
		}
		super.onBackPressed();
	}
	
	@Override
	public void dismiss() {
		// The broadcast goes out before the dialog itself is dismissed, whoever calls dismiss.
		if(context instanceof ThemeStoreActivity) {
			((ThemeStoreActivity)context).sendBroadcast(new Intent("kill"));
		}
		super.dismiss();
	}

}
