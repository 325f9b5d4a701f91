/*
 * Forwards results and swipe codes from a tag pager to its search dialog. A result becomes a
 * selected app, and a swipe code moves the dialog's pager.
 */
package jp.obtenor.app.ccpl.themestore.search;

import jp.obtenor.app.ccpl.themestore.model.TagItem;

/**
 * Bridges pager events to the dialog. A result must be a TagItem, or the cast throws.
 */
class SearchDialogTagPagerListener implements GestureCallback {
    final SearchDialog dialog;
    SearchDialogTagPagerListener(SearchDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onResult(Object result) {
        dialog.selectApp((TagItem) result);
    }

    @Override
    public void onSwipe(int swipe) {
        // 111 moves one page forward and 222 one page back; any other value is ignored.
        switch(swipe) {
            case 111:
                // ViewPager clamps the target index to its page range, so a forward swipe on the
                // last page, or a back swipe on the first, leaves the page unchanged.
                dialog.tagPager.setCurrentItem(dialog.tagPager.getCurrentItem() + 1);
                break;
            case 222:
                dialog.tagPager.setCurrentItem(dialog.tagPager.getCurrentItem() - 1);
                break;
        }
    }
}
