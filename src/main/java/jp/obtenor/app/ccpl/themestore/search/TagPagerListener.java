/*
 * Passes gesture callbacks on to the search fragment: a result selects the tapped TagItem, and a
 * swipe moves the fragment's app pager one page forward or back.
 */
package jp.obtenor.app.ccpl.themestore.search;

import jp.obtenor.app.ccpl.themestore.model.TagItem;

class TagPagerListener implements GestureCallback {

    final SearchDialogFragment fragment;

    TagPagerListener(SearchDialogFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object tag) {
        // The tag must be a TagItem, or the cast throws ClassCastException.
        fragment.selectApp((TagItem) tag);
    }

    @Override
    public void onSwipe(int direction) {
        // 111 moves to the next page, 222 to the previous one
        switch (direction){
            // Any other direction code is ignored.
            case 222:
                fragment.appPager.setCurrentItem(fragment.appPager.getCurrentItem()
                        - 1);
                break;
            case 111:
                fragment.appPager.setCurrentItem(fragment.appPager.getCurrentItem()
                        + 1);
                break;
        }
    }
}
