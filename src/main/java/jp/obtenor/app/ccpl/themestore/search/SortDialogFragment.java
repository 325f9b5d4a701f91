/*
 * Shows a borderless sort picker with two choices, recommended and approved, and marks the current
 * one in pink with a check mark. newInstance stores the current sort key in the arguments and the
 * listener in a field. onCreateDialog reads the key back into sortKey and wires each row to a
 * click listener that calls selectSort. selectSort notifies the listener only when the choice
 * differs from the current key, then dismisses the dialog.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import jp.obtenor.app.widgets.R;

public class SortDialogFragment extends DialogFragment {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		final Dialog dialog = new Dialog(getActivity());
		// requestFeature must run before setContentView, or the window throws.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		dialog.setContentView(R.layout.dialog_cocoppa_sort);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		boolean design = getArguments().getBoolean(KEY_DESIGN);
		// Width is 95% of the screen; on a 1080-pixel-wide display that gives 1026 pixels.
		lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
		// Without the design flag the dialog is pinned to the top of the screen; newInstance
		// always sets the flag to false.
		if (!design) lp.gravity = Gravity.TOP;
        dialog.getWindow().setAttributes(lp);
		String sort = getArguments().getString(KEY_SORT);
		sortKey = sort;
		Resources res = getResources();
		TextView trend = (TextView) dialog.findViewById(R.id.trend);
		trend.setOnClickListener(new RecommendedClickListener(this));
		// The current sort shows a fixed pink; the other row uses the pink selector for its
		// pressed states.
		trend.setTextColor(sort.equals(SortListener.KEY_SORT_RECOMMENDED) ? res.getColorStateList(R.color.ccpl_pink) : res.getColorStateList(R.color.selector_text_color_pink));
		trend.setCompoundDrawablesWithIntrinsicBounds(0, 0, sort.equals(SortListener.KEY_SORT_RECOMMENDED) ? R.drawable.checkpulldown_ccp : 0, 0);
		TextView newly = (TextView) dialog.findViewById(R.id.newly);
		newly.setOnClickListener(new ApprovedClickListener(this));
		newly.setTextColor(sort.equals(SortListener.KEY_SORT_APPROVED) ? res.getColorStateList(R.color.ccpl_pink) : res.getColorStateList(R.color.selector_text_color_pink));
		newly.setCompoundDrawablesWithIntrinsicBounds(0, 0, sort.equals(SortListener.KEY_SORT_APPROVED) ? R.drawable.checkpulldown_ccp : 0, 0);
		return dialog;
	}

	@Override
	public void onActivityCreated(Bundle state) {
		super.onActivityCreated(state);
		// The slide animation applies only when the design flag is false.
		boolean design = getArguments().getBoolean(KEY_DESIGN);
		if (!design) {
			WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
			lp.windowAnimations = R.style.DialogSlideAnimation;
		}
	}
	
	private String sortKey;

	/**
	 * Held only in a field, not in the arguments, so an instance recreated by the system through
	 * the no-argument constructor has a null listener, and selectSort then only dismisses.
	 */
	private SortListener listener;

	public static SortDialogFragment newInstance(String sort, SortListener listener) {
		SortDialogFragment dialog = new SortDialogFragment(listener);
		Bundle args = new Bundle();
		args.putString(KEY_SORT, sort);
		args.putBoolean(KEY_DESIGN, false);
		dialog.setArguments(args);
		return dialog;
	}

	public SortDialogFragment(SortListener listener) {
		super();
		this.listener = listener;
	}

	public SortDialogFragment() {
		super();
	}

	private static final String KEY_SORT = "key_sort";
	private static final String KEY_DESIGN = "key_design";

	/**
	 * sortKey must already be set by onCreateDialog. For example, with "recommended" current,
	 * tapping approved calls onSortSelected("approved"), while tapping recommended again only
	 * dismisses.
	 */
	final void selectSort(String sort) {
		boolean prev = !sortKey.equals(sort);
		if (prev && listener != null)
			listener.onSortSelected(sort);
		dismiss();
	}

}
