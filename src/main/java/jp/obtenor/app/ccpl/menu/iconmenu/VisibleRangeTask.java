/*
 * Calls updateLetterIndex with a count derived from two positions; for example, positions 10 and
 * 17 pass a count of 7, and updateLetterIndex then reads items 10 through 16.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

class VisibleRangeTask implements Runnable {
    final int firstVisible;
    final ScrollListener listener;
    final int lastVisible;

    VisibleRangeTask(ScrollListener scrolllistener, int i, int j) {
        listener = scrolllistener;
        firstVisible = i;
        lastVisible = j;
    }

    @Override
    public void run() {
        listener.updateLetterIndex(
                firstVisible, lastVisible - firstVisible);
    }
}
