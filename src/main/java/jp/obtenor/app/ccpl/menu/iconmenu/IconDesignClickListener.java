/*
 * On a tap, resets the hosting IconDesignActivity's result bitmap to the null_img drawable and
 * sets its lastUpdateTime and loadState fields.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.graphics.BitmapFactory;

import jp.obtenor.app.widgets.R;

class IconDesignClickListener implements android.view.View.OnClickListener {
	final IconBasicFragment fragment;
    IconDesignClickListener(IconBasicFragment iconbasicfragment) {
        fragment = iconbasicfragment;
    }

    /**
     * Each cast assumes the fragment sits in an IconDesignActivity, and any other host makes the
     * tap throw.
     */
    @Override
    public void onClick(android.view.View view) {
    	((IconDesignActivity) fragment.getActivity()).resultBitmap = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.null_img);
        
        ((IconDesignActivity) fragment.getActivity()).isDialogShowing();
        ((IconDesignActivity) fragment.getActivity()).lastUpdateTime = 3L;
        ((IconDesignActivity) fragment.getActivity()).loadState = 1;
    }
}
