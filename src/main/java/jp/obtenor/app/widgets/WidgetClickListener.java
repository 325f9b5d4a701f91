/*
 * Marks a list entry as selected. It stores the position in the adapter and the item on the
 * fragment's AddActivity, enables the OK button, and redraws the list so the check mark shows only
 * on this row.
 */
package jp.obtenor.app.widgets;

import android.view.View;

import jp.obtenor.app.ccpl.menu.addmenu.AddActivity;

class WidgetClickListener implements View.OnClickListener {
    final WidgetsAdapter adapter;
    final int position;
    final Object item;

    WidgetClickListener(final WidgetsAdapter args, final int pos, final Object itemT) {
        adapter = args;
        position = pos;
        item = itemT;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedPosition = position;
        ((AddActivity)adapter.widgetsFragment.getActivity()).selectedItem = item;
        ((AddActivity)adapter.widgetsFragment.getActivity()).okButton.setEnabled(true);
        adapter.notifyDataSetChanged();
    }
}
