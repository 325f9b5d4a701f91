/*
 * Confirmation dialog shown before a widget pack is used. It builds its view from the shared
 * confirm layout, shows the pack's first image, and wires the cancel and OK buttons to the pack
 * dismiss and confirm listeners. Those listeners read back this dialog's listener field to reach
 * the detail activity and its loaded detail.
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

public class ConfirmPackDialog extends BaseDialogFragment {

	/**
	 * Source of the activity and detail data; both button listeners go through it.
	 */
	final UseWidgetPackClickListener listener;

	/**
	 * The public no-argument form leaves listener null, and lacksData then reports true.
	 */
	public ConfirmPackDialog() {
		this(null);
	}

	ConfirmPackDialog(UseWidgetPackClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Reports missing data when the dialog was built without a listener, because onCreateDialog
	 * dereferences listener and would fail.
	 */
	@Override
	protected boolean lacksData() {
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
		// Shows the first entry of detail.images, so that list must hold at least one URL.
		imageLoader.displayImage(listener.activity.detail.images.get(0), imageView);

		dialog.findViewById(R.id.btn_cancel).setOnClickListener(new DismissPackClickListener(this));
		dialog.findViewById(R.id.btn_ok).setOnClickListener(new ConfirmPackClickListener(this));
		return dialog;
	}
	
}
