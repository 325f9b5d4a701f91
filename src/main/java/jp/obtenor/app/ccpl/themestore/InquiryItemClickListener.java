/*
 * Applies a picked inquiry subject. The tapped position indexes the same string array the list
 * shows, that text becomes both the subject and the title, and the overflow popup closes.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;
import android.widget.AdapterView;

class InquiryItemClickListener implements AdapterView.OnItemClickListener {
    final InquiryActivity activity;
    final String[] items;

    InquiryItemClickListener(InquiryActivity inquiryActivity, String[] strings) {
        activity = inquiryActivity;
        items = strings;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        activity.subject = items[position];
        activity.titleView.setText(activity.subject);
        activity.overflowPopup.dismiss();
    }
}
