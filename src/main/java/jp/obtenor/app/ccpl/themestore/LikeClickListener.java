/*
 * Sends a like request for the theme whose id the detail activity received in the key_theme_id
 * intent extra. LikeResultCallback handles the result and reaches the activity and button through
 * this object's fields.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;
import android.widget.Button;

import jp.obtenor.app.ccpl.themestore.download.StoreApi;

class LikeClickListener implements View.OnClickListener {
    final ThemeDetailActivity activity;
    final Button button;

    LikeClickListener(ThemeDetailActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    //点击喜欢事件
    @Override
    public void onClick(View v) {
        // A missing extra yields id 0, and that id is still sent.
        StoreApi.getInstance().requestLike(activity,
                activity.getIntent().getLongExtra("key_theme_id", 0),
                new LikeResultCallback(this));
    }
}
