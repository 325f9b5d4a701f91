/*
 * Shows a like/download filter picker and reports the updated params map through a
 * UserFloatCallback. newInstance encodes the caller's map into the arguments. onCreateDialog
 * decodes it, marks each active filter in pink with a check, and wires up LikeClickListener and
 * DownloadClickListener. Those listeners toggle the flags and call submitAndDismiss. The callback
 * is kept only in a field, so a fragment recreated through the no-argument constructor closes
 * without reporting.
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

public class UserFloatDialogFragment extends DialogFragment {
	/**
	 * Holds the filter flags as "0"/"1" strings under "is_like" and "is_download"; the click
	 * listeners edit it in place.
	 */
	HashMap<String, String> params;
	private UserFloatCallback listener;

	public static UserFloatDialogFragment newInstance(
			HashMap<String, String> params, UserFloatCallback listener) {
		UserFloatDialogFragment frag = new UserFloatDialogFragment(listener);
		Bundle args = new Bundle();
		args.putString("key_param", StringMapCodec.mapToString(params));
		frag.setArguments(args);
		return frag;
	}
	public UserFloatDialogFragment(UserFloatCallback listener) {
		this.listener = listener;
	}

	/**
	 * Used when the framework recreates the fragment; the listener stays null in that case.
	 */
	public UserFloatDialogFragment() {
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    Dialog dialog = new Dialog(getActivity());
	    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    		WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
	    dialog.setContentView(R.layout.dialog_store_user_float);
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
	    // The dialog spans 95% of the screen width, so a 1080 px screen gives 1026 px.
	    params.width = (int) (getResources().getDisplayMetrics().widthPixels*0.95);
	    dialog.getWindow().setAttributes(params);
	    this.params = StringMapCodec.parseMap(getArguments().getString("key_param"));
	    TextView like = (TextView) dialog.findViewById(R.id.text1);
	    TextView download = (TextView) dialog.findViewById(R.id.text2);
	    // A filter counts as active only when its value is exactly "1"; "0" or a missing key
	    // leaves the layout's default styling.
	    if (this.params.containsKey("is_download")) {
			if (this.params.get("is_download").equals("1")) {
				download.setTextColor(getResources().getColorStateList(R.color.selector_text_color_pink_gray));
				download.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.dl_pink, 0,
						R.drawable.checkpulldown_ccp, 0);
			}
		}
	    if (this.params.containsKey("is_like")) {
			if (this.params.get("is_like").equals("1")) {
				like.setTextColor(getResources().getColorStateList(R.color.selector_text_color_pink_gray));
				like.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.favorite_pink, 0, R.drawable.checkpulldown_ccp, 0);
			}
		}
	    Resources res = getResources();
	    // Both listeners hold this fragment and edit its params map in place.
	    like.setOnClickListener(new LikeClickListener(this));
	    download.setOnClickListener(new DownloadClickListener(this));
	    
	    return dialog;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	final void submitAndDismiss() {
		 // A null callback, as after recreation through the no-argument constructor, still lets
		 // the dialog dismiss.
		 if (listener != null) {
			 listener.onParamsSelected(params);
		 }
		 dismiss();
	}
}
