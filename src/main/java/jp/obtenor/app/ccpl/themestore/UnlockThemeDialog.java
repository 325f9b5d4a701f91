/*
 * Builds a dialog for a locked theme with three buttons: buy it, unlock it by review or share, or
 * see other themes. isReview picks the description and unlock-button texts, and also decides what
 * UnlockClickListener does. Each button's listener reads host, themeId and detail back from this
 * fragment.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;
import jp.obtenor.app.ccpl.themestore.model.ThemeDetail;

public class UnlockThemeDialog extends BaseDialogFragment {
	/**
	 * Null only after the no-argument constructor, which lacksData reports to the base class.
	 */
	final ThemeStoreActivity host;
	final boolean isReview;
	final String themeName;
	final long themeId;
	final ThemeDetail detail;

	public UnlockThemeDialog() {
		this(null, false, null, 0, null);
	}

	UnlockThemeDialog(ThemeStoreActivity host, boolean isReview,
			String themeName, long themeId, ThemeDetail detail) {
		super();
		this.host = host;
		this.isReview = isReview;
		this.themeName = themeName;
		this.themeId = themeId;
		this.detail = detail;
	}

	@Override
	protected boolean lacksData() {
		return host == null;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);

		dialog.setContentView(R.layout.dialog_unlock_theme);

		TextView description = (TextView) dialog
				.findViewById(R.id.tv_description);
		// isReview selects the review texts here and on the unlock button; otherwise the share
		// texts are used.
		description
				.setText(isReview ? R.string.unlock_review_description
						: R.string.unlock_share_description);

		Button btnBuy = (Button) dialog.findViewById(R.id.btn_buy);
		// The theme name fills the format argument of the buy string.
		btnBuy.setText(getString(R.string.theme_buy, themeName));
		btnBuy.setOnClickListener(new UnlockBuyClickListener(this));

		Button btnUnlock = (Button) dialog.findViewById(R.id.btn_unlock);
		btnUnlock
				.setText(isReview ? R.string.unlock_review_button
						: R.string.unlock_share_button);
		btnUnlock.setOnClickListener(new UnlockClickListener(this));

		dialog.findViewById(R.id.btn_see_others).setOnClickListener(
				new SeeOthersClickListener(this));

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The width is 95% of the screen width, wider than the 90% of the other store dialogs;
		// 1080 px gives 1026.
		lp.width = (int) (metrics.widthPixels * 0.95);
		dialog.getWindow().setAttributes(lp);

		return dialog;
	}
}
