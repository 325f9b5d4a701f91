/*
 * Confirmation dialog shown before a single widget is used. It fills the shared confirm layout
 * with a title and the chosen category's widget image, then binds cancel and OK to the widget
 * dismiss and confirm listeners. Those listeners read this dialog's listener field to reach the
 * activity and the chosen category.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;

public class ConfirmWidgetDialog extends BaseDialogFragment {

	/**
	 * Holds the detail activity and the chosen category; both are read by the button listeners and
	 * by onCreateDialog.
	 */
	final UseWidgetClickListener listener;

	/**
	 * The no-argument form leaves listener null, which lacksData reports.
	 */
	public ConfirmWidgetDialog() {
		this(null);
	}

	ConfirmWidgetDialog(UseWidgetClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected boolean lacksData() {
		// onCreateDialog reads listener.category, so it cannot run without a listener.
		return listener == null;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setContentView(R.layout.dialog_confirm_use_material);

		TextView titleText = (TextView) dialog.findViewById(R.id.title);
		titleText.setText(getString(R.string.store_widget_use_confirm));

		View imageLayout = dialog.findViewById(R.id.image_layout);
		imageLayout.setVisibility(View.VISIBLE);
		ClickableImageView imageView = (ClickableImageView) dialog.findViewById(R.id.image);
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageView.setOnTouchListener(null);
		// The preview is the category's own widgetImage, not the theme's image list.
		imageLoader.displayImage(listener.category.widgetImage, imageView);

		dialog.findViewById(R.id.btn_cancel).setOnClickListener(new DismissWidgetClickListener(this));
		dialog.findViewById(R.id.btn_ok).setOnClickListener(new ConfirmWidgetClickListener(this));
		return dialog;
	}
	
}
