/*
 * A sort picker dialog with two rows, trend and new. A row is drawn white with a check icon when
 * the sort key in the arguments matches it, and gray with no icon otherwise. Row taps go to helper
 * listeners that receive this fragment. isCocoppa is re-read from the arguments each time the
 * dialog is built.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.obtenor.app.widgets.R;

/**
 * Sort picker dialog. With no listener it sits at the top of the screen and slides in; with one,
 * the root's top margin is cleared.
 */
public class StoreSortDialogFragment extends DialogFragment {
	/**
	 * When this is null, onCreateDialog pins the window to the top and onActivityCreated adds the
	 * slide animation.
	 */
	private SortDialogCallback listener;
	private String sortKey;
	/**
	 * Overwritten from the arguments in onCreateDialog, so this initial value only holds before
	 * then.
	 */
	boolean isCocoppa = false;

	/**
	 * The framework rebuilds fragments through this constructor, which leaves listener null.
	 */
	public StoreSortDialogFragment() {
	}

	public StoreSortDialogFragment(SortDialogCallback listener) {
		this.listener = listener;
	}

	public static StoreSortDialogFragment newInstance(String key,
			SortDialogCallback listener) {
		// The listener is held only in a field, not in the arguments, so a rebuilt fragment loses
		// it.
		StoreSortDialogFragment frag = new StoreSortDialogFragment(listener);
		Bundle args = new Bundle();
		// Read back in onCreateDialog to choose which row is highlighted.
		args.putString("key_sort", key);
		// Always false here, so the click listeners send "trend" or "new" for fragments made this
		// way.
		args.putBoolean("key_is_cocoppa", false);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    Dialog dialog = new Dialog(getActivity());
	    // Must come before setContentView, or the window rejects the feature request.
	    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    		WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
	    dialog.setContentView(R.layout.dialog_store_sort);
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
	    // The dialog takes 95% of the screen width, so 1080px gives 1026px.
	    params.width = (int) (getResources().getDisplayMetrics().widthPixels*0.95);
	    // Without a callback the window is pinned to the top edge. With one it keeps the default
	    // dialog gravity.
	    if(listener == null)
	    	params.gravity = Gravity.TOP;
	    dialog.getWindow().setAttributes(params);
	    // A missing "key_sort" argument gives null, and the equals calls below then throw.
	    String key = getArguments().getString("key_sort");
	    sortKey = key;
	    // Bundle.getBoolean returns false when the key is absent.
	    isCocoppa = getArguments().getBoolean("key_is_cocoppa");
	    Resources res = getResources();
	    TextView trend = (TextView) dialog.findViewById(R.id.trend);
	    trend.setOnClickListener(new TrendClickListener(this));
	    // "trend" and "recommended" both mark this row as the current sort.
	    trend.setTextColor((key.equals("trend") || key.equals("recommended")) ? res
				.getColorStateList(R.color.selector_text_color_white) : res
				.getColorStateList(R.color.selector_text_color_gray));
	    // A resource id of 0 means no drawable, so an unselected row shows no check icon.
	    trend.setCompoundDrawablesWithIntrinsicBounds(0, 0, (key.equals("trend") || key
				.equals("recommended")) ? R.drawable.checkpulldown_white
				: 0, 0);
	    
	    TextView newly = (TextView) dialog.findViewById(R.id.newly);
	    newly.setOnClickListener(new NewlyClickListener(this));
	    // "new" and "approved" both mark this row as the current sort.
	    newly.setTextColor((key.equals("new") || key.equals("approved")) ? res
				.getColorStateList(R.color.selector_text_color_white) : res
				.getColorStateList(R.color.selector_text_color_gray));
	    newly.setCompoundDrawablesWithIntrinsicBounds(0, 0, (key.equals("new") || key
				.equals("approved")) ? R.drawable.checkpulldown_white
				: 0, 0);
	    // The root's layout params are replaced with full width, wrap-content height and no top
	    // margin.
	    if(listener != null) {
	    	FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
	    	lp.topMargin = 0;
	    	dialog.findViewById(R.id.root).setLayoutParams(lp);
	    }
	    return dialog;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Set after the activity exists, and only for the listener-less, top-aligned form.
		if(listener == null)
			getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnimation;
	}
	
	final void applySort(String sort) {
		// The selected sort is not acted upon here
	}
}
