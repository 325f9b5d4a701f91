/*
 * Pages icon ads into an AppPageFragment list. On each scroll event it checks whether the user is
 * three items from the end. If IconAdsProvider holds more ads than the fragment does, it asks the
 * fragment to load more. The fragment's loading flag and loadedCount are shared state: loading is
 * set when a load starts and cleared once the list grows past loadedCount.
 */
package jp.obtenor.app.ccpl.themestore;

import android.widget.AbsListView;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.model.IconAdsProvider;

class IconAdsScrollListener implements AbsListView.OnScrollListener {

    final AppPageFragment owner;

    IconAdsScrollListener(AppPageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        DebugLog.log(AppPageFragment.TAG, "onScroll totalItemCount=" + totalItemCount + "; " +
                "firstVisibleItem=" + firstVisibleItem + "; " +
                "visibleItemCount=" + visibleItemCount);

        // A load counts as finished once the list reports more items than were recorded. For
        // example, loadedCount 20 and totalItemCount 30 clears loading and records 30.
        if (owner.loading) {
            if (totalItemCount > owner.loadedCount) {
                owner.loading = false;
                owner.loadedCount = totalItemCount;

            }
        }

        // Fires only when exactly three items remain below the visible ones, e.g. total 30, first
        // 21, visible 6; an empty list never fires.
        if ((totalItemCount != 0)
                && (totalItemCount - (firstVisibleItem + visibleItemCount)) == 3) {

            // More ads are requested only while the provider's list is longer than the fragment's
            // iconAds; both lists must be non-null.
            if (IconAdsProvider.getInstance(owner.getActivity()).getIconAdsList() != null &&
                    owner.iconAds != null &&
                    owner.iconAds.size() < IconAdsProvider.getInstance(owner.getActivity())
                            .getIconAdsList().size()) {
                if (!owner.loading) {
                    DebugLog.log(AppPageFragment.TAG, "mAdlist:" + owner.iconAds.size() + "IconAdsList :"
                            + IconAdsProvider.getInstance(owner.getActivity()).getIconAdsList().size());
                    // loading is set right after the call, so later scroll events at the same
                    // position start no second load until the list grows.
                    owner.loadIconAds(-1);
                    owner.loading = true;
                    owner.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
