/*
 * Draws the sort menu labels in gray and turns the label for the owner's current screen white.
 * Labels are matched by text against the alphabetical, recently installed and recently used
 * strings.
 */
package jp.obtenor.app.ccpl.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import jp.obtenor.app.widgets.R;

class SortOptionAdapter extends ArrayAdapter {
    final SetupIconDialog owner;
    String[] labels;

    public SortOptionAdapter(SetupIconDialog setupIconDialog, Context context, int i, String[] strArr) {
        super(context, i, strArr);
        this.owner = setupIconDialog;
        this.labels = strArr;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // With only a layout resource given, the base adapter builds each row from that layout, so
        // its root must be a TextView for this cast.
        TextView textView = (TextView) super.getView(i, view, viewGroup);
        // Gray is reset on every call, so a recycled row does not keep the white of an earlier
        // label.
        textView.setTextColor(this.owner.getResources().getColor(R.color.cc_gray));
        // highlight the currently selected sort option
        if (this.labels[i].equals(this.owner.getResources().getString(R.string.alphabetical))) {
            // Screen 0 is alphabetical, 1 is recently installed and 2 is recently used. For
            // example, screen 1 turns only the recently installed row white.
            if (this.owner.screen == 0) {
                textView.setTextColor(this.owner.getResources().getColor(R.color.white));
            }
        } else if (this.labels[i].equals(this.owner.getResources().getString(R.string.recently_installed))) {
            if (this.owner.screen == 1) {
                textView.setTextColor(this.owner.getResources().getColor(R.color.white));
            }
        } else if (this.labels[i].equals(this.owner.getResources().getString(R.string.sort_recently_used)) && this.owner.screen == 2) {
            textView.setTextColor(this.owner.getResources().getColor(R.color.white));
        }
        return textView;
    }
}
