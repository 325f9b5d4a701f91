/*
 * Turns a first and last visible position into the first-plus-count form that updateLetterIndex
 * takes: for 10 and 15 it passes 5, so positions 10 and 14 are read.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

class VisibleRangeUpdateRunnable
        implements Runnable {

    final VisibleItemsScrollListener owner;
    final int firstPosition;
    final int lastPosition;

    VisibleRangeUpdateRunnable(VisibleItemsScrollListener visibleitemsscrolllistener, int i, int j) {
        owner = visibleitemsscrolllistener;
        firstPosition = i;
        lastPosition = j;
    }

    public void run() {
        owner.updateLetterIndex(firstPosition, lastPosition - firstPosition);
    }
}
