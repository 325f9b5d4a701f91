/*
 * Shows a sort picker with two options, trend and new, and reports the chosen sort through a
 * FloatSortCallback. newInstance encodes the caller's params into the fragment arguments with
 * StringMapCodec. onCreateDialog decodes them into the params field, which FloatTrendClickListener
 * and FloatNewClickListener change before calling submitAndDismiss. The callback is kept only in a
 * field, so a fragment rebuilt through the no-argument constructor has none.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.HashMap;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.themestore.StringMapCodec;

public class SortFloatDialogFragment extends DialogFragment {
	/**
	 * Package-visible so the click listeners can edit it; it stays null until onCreateDialog
	 * parses the arguments.
	 */
	HashMap<String, String> params;
	private FloatSortCallback listener;

	public static SortFloatDialogFragment newInstance(
			HashMap<String, String> params, FloatSortCallback listener) {
		// Params travel as an encoded string argument, while the listener goes only to the
		// constructor.
		SortFloatDialogFragment frag = new SortFloatDialogFragment(listener);
		Bundle args = new Bundle();
		args.putString("key_param", StringMapCodec.mapToString(params));
		frag.setArguments(args);
		return frag;
	}
	public SortFloatDialogFragment(FloatSortCallback listener) {
		this.listener = listener;
	}
	/**
	 * Used when the framework recreates the fragment; the listener stays null in that case.
	 */
	public SortFloatDialogFragment() {
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    Dialog dialog = new Dialog(getActivity());
	    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    		WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
	    dialog.setContentView(R.layout.dialog_store_sort_float);
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
	    // The dialog spans 95% of the screen width, so a 1080 px screen gives 1026 px.
	    params.width = (int) (getResources().getDisplayMetrics().widthPixels*0.95);
	    dialog.getWindow().setAttributes(params);
	    // Restores the map that newInstance encoded; the local window params above shadow this
	    // field, which is why this.params is used.
	    this.params = StringMapCodec.parseMap(getArguments().getString("key_param"));
	    TextView trendText = (TextView) dialog.findViewById(R.id.text1);
	    TextView newText = (TextView) dialog.findViewById(R.id.text2);
	    // When "trend" is current, the other option (newText) gets the alternate styling; any other
	    // sort value restyles trendText instead. Without a "sort" key neither is restyled.
	    if (this.params.containsKey("sort")) {
			if (this.params.get("sort").equals("trend")) {
				newText.setTextColor(getResources().getColorStateList(R.color.selector_text_color_white_gray));
				newText.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.new_white, 0,
						0, 0);
			} else {
				trendText.setTextColor(getResources().getColorStateList(R.color.selector_text_color_white_gray));
				trendText.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.trend_white, 0, 0, 0);
			}
		}
	    Resources res = getResources();
	    // Both listeners hold this fragment and edit its params map in place.
	    trendText.setOnClickListener(new FloatTrendClickListener(this));
	    
	    newText.setOnClickListener(new FloatNewClickListener(this));
	    return dialog;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Passes the edited map itself, not a copy, to the callback, then closes the dialog.
	 */
	final void submitAndDismiss() {
		 listener.onParamsSelected(params);
		 dismiss();
	}
}
