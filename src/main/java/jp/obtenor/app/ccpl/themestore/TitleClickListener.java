/*
 * On click, looks up the inquiry screen's title layout by id and passes it to the activity's
 * clearViewTree.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import jp.obtenor.app.widgets.R;

class TitleClickListener implements View.OnClickListener {
    final InquiryActivity activity;

    TitleClickListener(InquiryActivity inquiryActivity) {
        activity = inquiryActivity;
    }

    @Override
    public void onClick(View view) {
        activity.clearViewTree(activity.findViewById(R.id.layout_title));
    }
}
