/*
 * Applies a finished like request to the detail screen. It toggles the detail's liked flag between
 * 0 and 1, switches the button background and moves totalLikes by one in the same direction. It
 * then refreshes the count text and shows a LikeToast chosen by the new state.
 */
package jp.obtenor.app.ccpl.themestore;

import android.widget.TextView;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;
import jp.obtenor.app.ccpl.themestore.view.LikeToast;

class LikeResultCallback implements ApiCallback {
    final LikeClickListener parent;

    LikeResultCallback(LikeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete(Object object) {
        // setLiked(true) is stored on every success, whether the like was added or removed.
        ThemerPrefs.setLiked(true);
        // Any value other than 0 counts as liked, so it is flipped to 0 and the count drops. For
        // example, liked 0 with 12 likes becomes liked 1 with 13.
        if (parent.activity.detail.liked == 0) {
            parent.activity.detail.liked = 1;
            parent.button.setBackgroundResource(R.drawable.like_on);
            parent.activity.detail.totalLikes++;
        } else {
            parent.activity.detail.liked = 0;
            parent.button.setBackgroundResource(R.drawable.like_white);
            parent.activity.detail.totalLikes--;
        }

        // Failures while refreshing the label or showing the toast are only printed; the toggled
        // state above is kept.
        try {
            ((TextView) parent.activity.findViewById(R.id.theme_like)).setText(Long.toString(parent.activity.detail.totalLikes));

            new LikeToast(parent.activity, parent.activity.inflater, parent.activity.detail.liked == 1 ? 301 : 300).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int errorCode) {
        // On failure, liked and totalLikes stay unchanged.
        parent.activity.showConnectionError(errorCode);
    }
}
