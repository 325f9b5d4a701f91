package jp.obtenor.app.ccpl.dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * Reports a tapped app of one pager page, with the page's index, unless the touch was a fling.
 */
class PageItemClickListener implements AdapterView.OnItemClickListener {
    final IconPagerAdapter owner;
    final AppListAdapter adapter;
    final int page;

    PageItemClickListener(IconPagerAdapter owner, AppListAdapter adapter, int page) {
        this.owner = owner;
        this.adapter = adapter;
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!owner.touchHandled && owner.pageListener != null) {
            owner.pageListener.onAppChosen(adapter.getItem(position), page);
        }
    }
}
