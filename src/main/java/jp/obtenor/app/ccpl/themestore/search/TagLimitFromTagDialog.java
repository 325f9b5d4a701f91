/*
 * Shows the same tag_select_size notice as TagLimitDialog, in the dialog_complete layout with
 * left-aligned text. It holds a DialogTagButtonClickListener instead and closes through
 * TagLimitFromTagDialogCloser.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;

public class TagLimitFromTagDialog extends BaseDialogFragment {

    final DialogTagButtonClickListener listener;

    public TagLimitFromTagDialog() {
        this(null);
    }

    TagLimitFromTagDialog(DialogTagButtonClickListener listener) {
        this.listener = listener;
    }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog tagLimitDialog = super.onCreateDialog(savedInstanceState);
		tagLimitDialog.setContentView(R.layout.dialog_complete);
		tagLimitDialog.findViewById(R.id.btn).setOnClickListener(new TagLimitFromTagDialogCloser(this));
		((TextView)tagLimitDialog.findViewById(R.id.text)).setText(getString(R.string.tag_select_size));
		((TextView)tagLimitDialog.findViewById(R.id.text)).setGravity(Gravity.LEFT);
		// Sets the window width to 90% of the screen, so 720 px gives 648, and applies it through
		// setAttributes.
		WindowManager.LayoutParams lp = tagLimitDialog.getWindow().getAttributes();
		lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
		tagLimitDialog.getWindow().setAttributes(lp);
		return tagLimitDialog;
	}
};
