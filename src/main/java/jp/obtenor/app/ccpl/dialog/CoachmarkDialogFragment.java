/*
 * Shows one of two full-width, frameless coachmark overlays, chosen by the key_type argument, and
 * wires their controls to the listener classes in this package. In type 1, a long press opens a
 * MainMenuDialog and moves to page 2. In type 2, a long press swaps pages at once and later
 * reveals a second OK button. The listeners reach into the package-private fields loadingDialog
 * and callback. Since the dialog cannot be canceled, they also handle dismissing the fragment.
 */
package jp.obtenor.app.ccpl.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import jp.obtenor.app.widgets.MainMenuDialog;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;
import jp.obtenor.app.ccpl.log.DebugLog;

public class CoachmarkDialogFragment extends DialogFragment implements
		View.OnClickListener, View.OnTouchListener {
	static final String TAG = CoachmarkDialogFragment.class.getSimpleName();
	MainMenuDialog loadingDialog;
	/**
	 * Used only when no arguments exist. newInstance always stores key_type, so onCreateView
	 * normally overwrites it.
	 */
	int type = 2;
	int step = 0;
	/**
	 * Told after the coachmark closes. It may stay null, and Coachmark1OkClickListener and
	 * DismissListener check for that.
	 */
	PickerCallback callback;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		DebugLog.log(TAG, "onTouch");
		return true;
	}

	@Override
	public void onClick(View v) {
		DebugLog.log(TAG, "onClick3");
	}

	public void setCallback(PickerCallback callback) {
		this.callback = callback;
	}

	/**
	 * The type goes into the arguments bundle, so it can be read again when the system recreates
	 * the fragment.
	 */
	public static CoachmarkDialogFragment newInstance(int type) {
		CoachmarkDialogFragment f = new CoachmarkDialogFragment();

		Bundle args = new Bundle();
		args.putInt("key_type", type);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
	}

	@Override
	public void onActivityCreated(Bundle state) {
		super.onActivityCreated(state);

		Dialog dialog = getDialog();

		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		// The 1.0 multiplier makes the window exactly the screen width; for example, 1080 px gives
		// 1080.
		double width = getResources().getDisplayMetrics().widthPixels * 1.0;
        params.width = (int)width;
		params.gravity = Gravity.BOTTOM;

		dialog.getWindow().setAttributes(params);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationCoachMark;
		// Back presses don't close the coachmark; only its own listeners do.
		dialog.setCancelable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Bundle args = getArguments();
		if (args != null) {
			type = args.getInt("key_type", 1);
		}
		View view;
		// Any type other than 1, including the field default of 2, gets the second layout.
		if (type == 1) {
			view = inflater.inflate(R.layout.dialog_coachmark1odd, null);
			setupType1Views(view);
			AnalyticsTracker.trackEvent(getActivity(), "チュートリアル",
					"Show CM#1");
		} else {
			view = inflater.inflate(R.layout.dialog_coachmark2, null);
			setupType2Views(view);
			AnalyticsTracker.trackEvent(getActivity(), "チュートリアル",
					"Show CM#2");
		}

		return view;
	}

	private void setupType1Views(View dialogView) {
		TextView okButton = (TextView) dialogView.findViewById(R.id.okButton);

		CoachmarkOddOverlapView overlap = (CoachmarkOddOverlapView) dialogView
				.findViewById(R.id.overlap1);

		overlap.setOnLongClickListener(new Coachmark1LongClickListener(this,dialogView));
		okButton.setOnClickListener(new Coachmark1OkClickListener(this));

	}

	private void setupType2Views(View dialogView) {
		CoachmarkOverlapView overlap1 = (CoachmarkOverlapView) dialogView
				.findViewById(R.id.overlap1);
		CoachmarkOverlapView overlap2 = (CoachmarkOverlapView) dialogView
				.findViewById(R.id.overlap2);
		TextView okButton = (TextView) dialogView.findViewById(R.id.okButton);
		overlap2.settype(1);

		overlap1.setOnLongClickListener(new Coachmark2LongClickListener(this,dialogView));
		okButton.setOnClickListener(new Ok2ClickListener(this));

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	// Switches to the coachmark background, hides page 1 and shows page 2 after a delay
	final void showPagesWithDelay(View view, int page) {
		// Resources and views are only touched while the fragment is attached.
		if (isAdded()) {
			// The Handler is bound to the calling UI thread, so the worker's delayed post updates
			// the view on that thread.
			final Handler handler = new Handler();
			view.setBackgroundColor(getResources().getColor(
					R.color.coachmark_bg));
			view.findViewById(R.id.page1).setVisibility(View.GONE);
			new Thread(new DelayedShowPage2Runnable(this,handler,view)).start();
		}
	}
}
