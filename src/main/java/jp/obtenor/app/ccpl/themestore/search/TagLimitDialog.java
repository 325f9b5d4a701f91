/*
 * Shows a notice in the dialog_complete layout with the tag_select_size text left-aligned. It
 * closes itself through TagLimitDialogCloser when its button is pressed.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;

public class TagLimitDialog extends BaseDialogFragment {

    final TagButtonClickListener host;

    public TagLimitDialog() {
        this(null);
    }

    TagLimitDialog(TagButtonClickListener host) {
        this.host = host;
    }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog tagLimitDialog = super.onCreateDialog(savedInstanceState);
		tagLimitDialog.setContentView(R.layout.dialog_complete);
		tagLimitDialog.findViewById(R.id.btn).setOnClickListener(new TagLimitDialogCloser(this));
		((TextView)tagLimitDialog.findViewById(R.id.text)).setText(getString(R.string.tag_select_size));
		((TextView)tagLimitDialog.findViewById(R.id.text)).setGravity(Gravity.LEFT);
		// Widens the window to 90% of the screen width, so 1080 px gives 972. The attributes are
		// written back with setAttributes so the width takes effect.
		WindowManager.LayoutParams lp = tagLimitDialog.getWindow().getAttributes();
		lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
		tagLimitDialog.getWindow().setAttributes(lp);
		return tagLimitDialog;
	}
};
