/*
 * Shows a full-width, untitled dialog of tag buttons built from JSON in the fragment arguments,
 * and marks the names listed under key_tag as selected. The window is set up in onCreateDialog.
 * Only in onActivityCreated are the views looked up, the buttons added by populateTags and the
 * confirm button wired to DialogTagSelectConfirmListener. Each tag button gets a
 * DialogTagButtonClickListener that holds this fragment, its tag and its button. selectedTags and
 * listener are package-visible, so helpers given this fragment can reach them.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.model.CocoPPaTagList;
import jp.obtenor.app.ccpl.themestore.model.CocoPPaTagList.Tag;
import jp.obtenor.app.ccpl.widget.WrapLayout;

public class TagSelectDialog extends DialogFragment{
	
	private boolean tagsChanged = false;
	private Dialog dialog;
	private LayoutInflater inflater;
	private WrapLayout tagLayout;
	/**
	 * Names of the tags shown as selected, read from the key_tag argument in populateTags.
	 */
	ArrayList<String> selectedTags;
	TagSelectListener listener;

	public TagSelectDialog(){
		
	}
	
	public TagSelectDialog(TagSelectListener mListener){
		this.listener = mListener;
	}
	
	public static TagSelectDialog newInstance(TagSelectListener mListener){
		return new TagSelectDialog(mListener);
	}
	
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		// requestFeature must come before setContentView, because the framework refuses window
		// features once content has been added.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		dialog.setContentView(R.layout.dialog_tag_select);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Width is 95% of the screen, centred horizontally, so 1080 px gives 1026.
		lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		dialog.getWindow().setAttributes(lp);
		return dialog;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Dialog dialog = this.getDialog();
		// The dialog from onCreateDialog exists by now, so its views can be looked up here.
		tagLayout = (WrapLayout) dialog.findViewById(R.id.layout_wrap);
		this.dialog= dialog; 
		populateTags();
		dialog.findViewById(R.id.btn).setOnClickListener(new DialogTagSelectConfirmListener(this));
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}



	/**
	 * If the arguments, the JSON or the key_tag list are missing, the exception is caught and
	 * printed. A null key_tag list fails on the first contains call, before that tag's wrapper is
	 * added, so no buttons appear.
	 */
	private void populateTags() {
		try{
			String json = getArguments().getString("key_json");
			selectedTags = getArguments().getStringArrayList("key_tag");
			//Create instance of gson
			com.google.gson.Gson gson = new com.google.gson.Gson();
			// 8 dp of button padding and 3 dp of margin are converted to pixels for the current
			// density; at density 2 they are 16 and 6.
			final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
			
			final int buttonMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
			CocoPPaTagList tagList = gson.fromJson(json, CocoPPaTagList.class);
			int i=1;
			RelativeLayout.LayoutParams buttonLayoutParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			buttonLayoutParam.bottomMargin = buttonMargin;
			buttonLayoutParam.topMargin = buttonMargin;
			buttonLayoutParam.leftMargin = buttonMargin;
			buttonLayoutParam.rightMargin = buttonMargin;
			DebugLog.log("tagdialog", String.valueOf(buttonMargin));
			DebugLog.log("tagdialog", String.valueOf(padding));
			for(Tag tag : tagList.list){
				
				LinearLayout tagWrapper = new LinearLayout(getActivity());
				tagWrapper.setPadding(buttonMargin, buttonMargin, buttonMargin, buttonMargin);

				Button button = new Button(getActivity());
				button.setBackgroundResource(R.drawable.tag_bg);
				button.setText(tag.name);
				DebugLog.log("tagdialog", tag.name);
				button.setTextColor(getResources().getColor(R.color.cocoppa_text_color_gray));
				button.setPadding(padding, padding, padding, padding);
				button.setTextSize(16);
				tagWrapper.addView(button);
				if(selectedTags.contains(tag.name)){
					button.setSelected(true);
					// This selected look must match the one set in DialogTagButtonClickListener.
					button.setBackgroundColor(getResources().getColor(R.color.cc_gray));
					button.setTextColor(getResources().getColor(R.color.white));
				}
				Paint textPaint = new Paint();
				textPaint.setTextSize(button.getTextSize());
				float textWidth = textPaint.measureText((String)button.getText());
				// Width is the measured text, plus the padding on both sides, plus 4 px. Text of
				// 50 px with padding 16 gives 86.
				button.setWidth((int)textWidth + padding*2 + 4);
				
				button.setOnClickListener(new DialogTagButtonClickListener(this, tag, button));
				// Wrapper ids run 1, 2, 3 and onward in list order.
				tagWrapper.setId(i);
				tagLayout.addView(tagWrapper);
				tagLayout.invalidate();
				i++;
			}
			
			
		}catch(Exception e){
			e.printStackTrace();
		}
	      
	}
	
	
}
