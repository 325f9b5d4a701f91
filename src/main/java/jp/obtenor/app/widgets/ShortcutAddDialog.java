/*
 * Dialog fragment for confirming a shortcut from a ShortcutRequest. It loads the icon through the
 * launcher model, prefills an editable name from the request intent, and shows the content with a
 * mail or phone icon for typed shortcuts other than contacts. Cancel dismisses it. OK goes to
 * ConfirmClickListener, which reads launcher, shortcutRequest and iconDrawable from this object to
 * add the shortcut and build the finish dialog.
 */
package jp.obtenor.app.widgets;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.CocoPPaEditText;
import jp.obtenor.app.ccpl.widget.SquareLayout;

public class ShortcutAddDialog extends BaseDialogFragment {
    final Launcher launcher;
    final ShortcutRequest shortcutRequest;
    Drawable iconDrawable;

	/**
	 * When the system recreates the fragment it uses this constructor, which leaves launcher and
	 * shortcutRequest null; lacksData reports that case.
	 */
	public ShortcutAddDialog() {
		this(null, null);
	}

	ShortcutAddDialog(Launcher launcher, ShortcutRequest req) {
        this.launcher = launcher;
        shortcutRequest = req;
	}

	@Override
	protected boolean lacksData() {
		return launcher == null;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.setContentView(R.layout.dialog_shortcut_add_complete);

        // This result is used only for its icon. The added shortcut's own result comes later from
        // launcher.addShortcut.
        ShortcutResult result = launcher.model.loadShortcut(getActivity(), shortcutRequest.intent, null);

        CocoPPaEditText mEtKeyword = (CocoPPaEditText) dialog
                .findViewById(R.id.et_keyword);
		mEtKeyword.setText(shortcutRequest.intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));

        SquareLayout mImgIcon = (SquareLayout) dialog.findViewById(R.id.img);
        // iconDrawable is kept in a field so ShortcutFinishDialog can show the same icon after
        // this dialog closes.
        iconDrawable = new BitmapDrawable(getResources(), result.getIcon());
		mImgIcon.setBackgroundDrawable(iconDrawable);

		String stype = shortcutRequest.intent.getStringExtra("key_shortcut_type");
		DebugLog.log("shortcut", stype);
		// The type row is made visible only for a non-empty type other than contact; the same type
		// string is passed on for analytics.
		if (!TextUtils.isEmpty(stype) && !stype.equals("contact")) {
			dialog.findViewById(R.id.layout_type).setVisibility(View.VISIBLE);
			TextView content = (TextView) dialog
					.findViewById(R.id.shortcut_content);
			ImageView type = (ImageView) dialog.findViewById(R.id.image_type);
			content.setText(shortcutRequest.intent.getStringExtra("key_shortcut_content"));
			// Every type other than mail gets the phone icon.
			if (stype.equals("mail"))
				type.setImageResource(R.drawable.menu_mail_gray);
			else
				type.setImageResource(R.drawable.menu_tel_gray);
		}


        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new CancelClickListener(this));
        // The edit text itself is handed over, so the listener reads the name at click time and
        // picks up the user's edits.
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new ConfirmClickListener(this, stype, mEtKeyword));

		return dialog;
		
	}


}
