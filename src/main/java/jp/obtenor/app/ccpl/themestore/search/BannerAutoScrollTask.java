/*
 * Moves the fragment's banner pager forward one page each time it runs, and wraps from the last
 * page back to the first. It does nothing while the fragment has no pager.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.support.v4.view.ViewPager;

class BannerAutoScrollTask implements Runnable {

    final StoreListFragment fragment;

    BannerAutoScrollTask(StoreListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.bannerPager != null) {
            int currentPosition = fragment.bannerPager.getCurrentItem();
            int count = fragment.bannerAdapter.getCount();

            // On the last page it jumps to 0 without animation. For example, with 3 banners,
            // position 2 goes to 0, and position 1 animates to 2.
            if (currentPosition == count - 1) {
                fragment.bannerPager.setCurrentItem(0, false);
            } else {
                ViewPager pager = fragment.bannerPager;
                pager.setCurrentItem(currentPosition + 1);
            }
        }
    }
}
