/*
 * Builds the push popup dialog from the arguments set by newInstance, hiding the text or image
 * view when that value is empty. The image tap and the see-now button both hand the stored URL
 * scheme to the listener's onSelect, and Later dismisses. Every dismissal reaches the listener's
 * onCancel through onDismiss.
 */
package jp.obtenor.app.ccpl.notification;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;

public class PushNotificationDialog extends DialogFragment {

	/**
	 * Filled in onCreateDialog from the arguments; the click listeners read it later.
	 */
	String urlScheme;
	/**
	 * Held only in this field, not in the arguments, so it must be set before show and is not
	 * carried over if the fragment is recreated.
	 */
	ActionDialogListener listener;

	public static PushNotificationDialog newInstance(String text, String imageUrl, String urlScheme) {
		PushNotificationDialog fragment = new PushNotificationDialog();
		Bundle args = new Bundle();
		args.putString(NotificationHelper.KEY_PUSH_TEXT, text);
		// The image URL and scheme use keys private to this dialog; only the text reuses the
		// shared push key.
		args.putString("key_image_url", imageUrl);
		args.putString("key_url_scheme", urlScheme);
		fragment.setArguments(args);
		return fragment;
	}

	public void setListener(ActionDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String pushText = "";
		String imageUrl = "";
		Bundle args = getArguments();
		if (args != null) {
			// Missing or null values fall back to empty strings, so a null from the caller hides
			// the view instead of failing.
			pushText = args.getString(NotificationHelper.KEY_PUSH_TEXT, "");
			imageUrl = args.getString("key_image_url", "");
			urlScheme = args.getString("key_url_scheme", "");
		}
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setContentView(R.layout.dialog_notification_push);
		TextView tvText = (TextView) dialog.findViewById(R.id.tv_push_text);
		if (TextUtils.isEmpty(pushText)) {
			tvText.setVisibility(View.GONE);
		} else {
			tvText.setText(pushText);
		}
		ClickableImageView ivImage = (ClickableImageView) dialog.findViewById(R.id.iv_push_image);
		if (TextUtils.isEmpty(imageUrl)) {
			ivImage.setVisibility(View.GONE);
		} else {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
					.showImageOnLoading(R.drawable.noimage_banner)
					.build();
			ivImage.loadImage(ImageLoader.getInstance(), imageUrl, options);
			ivImage.setOnClickListener(new PushImageClickListener(this));
		}
		dialog.findViewById(R.id.btn_see_right_now).setOnClickListener(new SeeNowClickListener(this));
		dialog.findViewById(R.id.tv_later).setOnClickListener(new LaterClickListener(this));

		// Touches outside the dialog do not close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		WindowManager.LayoutParams lpDialog = dialog.getWindow().getAttributes();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Width is 90% of the screen width, truncated: 1080 px gives 972 px.
		lpDialog.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
		lpDialog.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lpDialog.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(lpDialog);
		return dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// A dismissal by any path ends in onCancel, which for PushDialogListener finishes the
		// popup activity.
		if (listener != null) {
			listener.onCancel();
		}
	}
}
