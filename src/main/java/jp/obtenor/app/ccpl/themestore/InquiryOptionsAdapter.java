/*
 * ArrayAdapter for the inquiry subject options; its rows come from the given layout resource and
 * string array.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class InquiryOptionsAdapter extends ArrayAdapter {
    final InquiryActivity activity;
    String[] items;

    public InquiryOptionsAdapter(InquiryActivity activity, Context context, int i, String[] strings) {
        super(context, i, strings);
        this.activity = activity;
        items = strings;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        // The cast requires the row layout's view to be a TextView; any other view type throws
        // ClassCastException here.
        return (TextView) super.getView(i, view, viewgroup);
    }
}
