package jp.obtenor.app.ccpl.menu.iconmenu;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;

/**
 * Stores the tapped image's bitmap as the activity's result; its drawable must be a BitmapDrawable
 * or the cast fails.
 */
class ThemeIconPickClickListener implements View.OnClickListener {
	final IconBasicFragment fragment;
	final ClickableImageView image;

	ThemeIconPickClickListener(IconBasicFragment fragment, ClickableImageView image) {
		this.fragment = fragment;
		this.image = image;
	}

	@Override
	public void onClick(View v) {
		((IconDesignActivity) fragment.getActivity()).resultBitmap = ((BitmapDrawable) image
				.getDrawable()).getBitmap();
		((IconDesignActivity) fragment.getActivity()).isDialogShowing();
		((IconDesignActivity) fragment.getActivity()).lastUpdateTime = 2L;
		((IconDesignActivity) fragment.getActivity()).loadState = 1;

	}
}
