/*
 * Applies a picked sort option. The tapped position becomes the owner's screen and sort mode, and
 * both app lists are re-sorted with the owner's comparator. The popup then closes, nameResolved is
 * set and the pager refreshes.
 */
package jp.obtenor.app.ccpl.dialog;

import android.view.View;
import android.widget.AdapterView;

import java.util.Collections;

class SortOptionClickListener implements AdapterView.OnItemClickListener {
    final SetupIconDialog owner;

    SortOptionClickListener(SetupIconDialog setupIconDialog) {
        this.owner = setupIconDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.owner.screen = position;
        // Sort mode is set before either list is sorted with sortComparator.
        this.owner.setSortMode(this.owner.screen);
        Collections.sort(this.owner.displayedApps, this.owner.sortComparator);
        Collections.sort(this.owner.allApps, this.owner.sortComparator);
        this.owner.sortPopup.dismiss();
        this.owner.nameResolved = true;
        this.owner.refreshAppsPager();
    }
}
