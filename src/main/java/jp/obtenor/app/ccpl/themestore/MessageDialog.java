/*
 * Builds a message dialog with up to three buttons from Bundle arguments: a message plus right,
 * center and left labels. An empty label hides its button. Both static factories store empty
 * center and left labels, so dialogs built through them show only the right button. Each visible
 * button gets a listener class that calls the matching MessageDialogListener method and then
 * dismisses.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import jp.obtenor.app.widgets.R;

public class MessageDialog extends DialogFragment {

	/**
	 * Set only by the one-argument constructor and may be null; the button click listeners then
	 * just dismiss.
	 */
	protected MessageDialogListener listener;
	protected Button rightButton;
	protected Button centerButton;
	protected Button leftButton;

	public MessageDialog() {
		setRetainInstance(true);
	}

	public MessageDialog(MessageDialogListener listener) {
		setRetainInstance(true);
		this.listener = listener;
	}

	/**
	 * Stores the message and the right label; the center and left labels are empty strings, which
	 * onCreateDialog treats as hidden buttons.
	 */
	public static MessageDialog newInstance(String message, String buttonRight,
			boolean hasCloseButton, MessageDialogListener listener) {

		MessageDialog dialog = new MessageDialog(listener);
		Bundle args = new Bundle();
		args.putString("key_message", message);
		args.putString("key_button_right", buttonRight);
		args.putString("key_button_center", "");
		args.putString("key_button_left", "");
		args.putBoolean("key_has_close_button", hasCloseButton);

		dialog.setArguments(args);

		return dialog;

	}

    /**
     * Same arguments as newInstance plus the boolean key_red_close_button.
     */
    public static MessageDialog newInstanceWithRedClose(String message, String buttonRight,
                                                        boolean hasCloseButton, boolean hasRedCloseButton, MessageDialogListener listener) {

        MessageDialog dialog = new MessageDialog(listener);
        Bundle args = new Bundle();
        args.putString("key_message", message);
        args.putString("key_button_right", buttonRight);
        args.putString("key_button_center", "");
        args.putString("key_button_left", "");
        args.putBoolean("key_has_close_button", hasCloseButton);
        args.putBoolean("key_red_close_button", hasRedCloseButton);

        dialog.setArguments(args);

        return dialog;

    }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		Dialog dialog = new Dialog(getActivity());
		// requestFeature must run before setContentView below, because Android rejects feature
		// requests once content has been added.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

		dialog.setContentView(R.layout.dialog_error);
        // A transparent window background drops the default dialog frame, so only the layout's own
        // background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Requires arguments set by one of the factories; without them the Bundle here is null.
		Bundle args = getArguments();

		// Guards against a layout lacking tv_message. A null or empty message hides the view
		// instead of leaving blank space.
		if (null != (TextView) dialog.findViewById(R.id.tv_message)) {
			TextView message = (TextView) dialog.findViewById(R.id.tv_message);
			if (!TextUtils.isEmpty(args.getString("key_message"))) {
				message.setText(args.getString("key_message"));
			} else {
				message.setVisibility(View.GONE);
			}
		}

		rightButton = (Button) dialog.findViewById(R.id.btn_positive);
		// A null or empty label hides the button and attaches no click listener.
		if (TextUtils.isEmpty(args.getString("key_button_right"))) {

			rightButton.setVisibility(View.GONE);
		} else {
			rightButton.setText(args.getString("key_button_right"));
            if (args.getBoolean("key_red_close_button")) {
            }
			rightButton.setOnClickListener(new RightButtonClickListener(this));
		}

		centerButton = (Button) dialog.findViewById(R.id.btn_neutral);
		// The center button and its divider line2 are shown or hidden together; the same holds for
		// the left button and line1 below.
		if (TextUtils.isEmpty(args.getString("key_button_center"))) {
			centerButton.setVisibility(View.GONE);
			dialog.findViewById(R.id.line2).setVisibility(View.GONE);
		} else {
			centerButton.setText(args.getString("key_button_center"));
			centerButton.setVisibility(View.VISIBLE);
			dialog.findViewById(R.id.line2).setVisibility(View.VISIBLE);
			centerButton.setOnClickListener(new CenterButtonClickListener(this));
		}

		leftButton = (Button) dialog.findViewById(R.id.btn_negative);
		if (TextUtils.isEmpty(args.getString("key_button_left"))) {
			leftButton.setVisibility(View.GONE);
			dialog.findViewById(R.id.line1).setVisibility(View.GONE);

		} else {
			leftButton.setText(args.getString("key_button_left"));
			leftButton.setVisibility(View.VISIBLE);
			dialog.findViewById(R.id.line1).setVisibility(View.VISIBLE);
			leftButton.setOnClickListener(new LeftButtonClickListener(this));
		}

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Width is 95% of the screen width, e.g. 720 px gives 684 px, and the window is centered.
		lp.width = (int)(getResources().getDisplayMetrics().widthPixels * 0.95);
		lp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);
		return dialog;
	}
}
