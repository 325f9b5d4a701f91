/*
 * Finds the text field inside the header's keyword view, gives it focus, and asks the input method
 * manager to show the keyboard for it.
 */
package jp.obtenor.app.widgets;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Tap anywhere on the search bar: focuses the keyword field and opens the keyboard.
 */
class SearchBarClickListener implements View.OnClickListener {
	final AppDrawHeader header;

	SearchBarClickListener(AppDrawHeader header) {
		this.header = header;
	}

	@Override
	public void onClick(View v) {
		View field = header.keywordEditText.findViewById(R.id.edittext);
		// Focus comes first because showSoftInput applies to the view that holds input focus.
		field.requestFocus();
		InputMethodManager imm = (InputMethodManager) header.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
	}
}
