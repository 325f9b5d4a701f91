/*
 * Passes a first visible position and a count to updateLetterIndex on a worker thread; here
 * lastPosition holds the visible-item count that onScroll passes.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

class ScrollRangeUpdateRunnable
        implements Runnable {

    final VisibleItemsScrollListener owner;
    final int firstPosition;
    final int lastPosition;

    ScrollRangeUpdateRunnable(VisibleItemsScrollListener visibleitemsscrolllistener, int i, int j) {
        owner = visibleitemsscrolllistener;
        firstPosition = i;
        lastPosition = j;
    }

    public void run() {
        owner.updateLetterIndex(firstPosition, lastPosition);
    }
}
