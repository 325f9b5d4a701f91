/*
 * Runs updateLetterIndex off the UI thread; the value stored in lastVisible is onScroll's visible
 * item count, which updateLetterIndex takes as a count.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

class ScrollUpdateTask implements Runnable {
    final int firstVisible;
    final ScrollListener listener;
    final int lastVisible;

    ScrollUpdateTask(ScrollListener scrolllistener, int i, int j) {
        listener = scrolllistener;
        firstVisible = i;
        lastVisible = j;
    }

    @Override
    public void run() {
        listener.updateLetterIndex(firstVisible, lastVisible);
    }
}
