/*
 * Keeps the alphabet index beside the app grid in step with scrolling. When scrolling is not a
 * fling, and on scroll callbacks more than 200 ms after the last index change, it starts a worker
 * thread. The thread reads the initials of the first and last visible titles, finds the matching
 * group names, and sends code 3 with their indexes to the UI handler. It also saves the first
 * visible position in groupIndex.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.os.Message;
import android.widget.AbsListView;

import jp.obtenor.app.ccpl.log.DebugLog;

class VisibleItemsScrollListener
        implements android.widget.AbsListView.OnScrollListener {

    /**
     * The initials last sent; a message goes out only when either one changes, and both start as '
     * '.
     */
    private char firstChar;
    private char lastChar;
    /**
     * Set only when a message is sent, so onScroll's 200 ms window counts from the last index
     * change.
     */
    long lastUpdateTime;
    final GestureLinkActivity activity;

    VisibleItemsScrollListener(GestureLinkActivity gestureLinkActivity) {
        activity = gestureLinkActivity;
        firstChar = ' ';
        lastChar = ' ';
    }

    public void onScrollStateChanged(AbsListView abslistview, int scrollState) {
        // Scroll state 2 is SCROLL_STATE_FLING, so idle and touch scrolling both update the index.
        if (scrollState != 2) {
            DebugLog.log(GestureLinkActivity.TAG, "onScrollStateChanged to idle");
            int firstVisiblePosition = abslistview.getFirstVisiblePosition();
            int lastVisiblePosition = abslistview.getLastVisiblePosition();
            (new Thread(new VisibleRangeUpdateRunnable(this, firstVisiblePosition, lastVisiblePosition))).start();
            try {
                // Saved so AdapterRefreshRunnable can restore this position after it rebuilds the
                // adapter.
                activity.groupIndex = activity.gridView.getFirstVisiblePosition();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Each callback outside the window starts its own thread and passes the visible count, not
        // a last position.
        try {
            // throttle index updates to one every 200 ms
            if (System.currentTimeMillis() - lastUpdateTime >= 200L) {
                (new Thread(new ScrollRangeUpdateRunnable(this, firstVisibleItem, visibleItemCount))).start();
                if (totalItemCount != 0 && totalItemCount == firstVisibleItem + visibleItemCount && firstVisibleItem % 5 == 0 && firstVisibleItem > 5) {
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * firstPosition is the first visible position and visibleCount the visible count. For
     * firstPosition=10 and visibleCount=6, positions 10 and 15 are read. An empty title counts as
     * ' '.
     */
    final void updateLetterIndex(int firstPosition, int visibleCount) {
        // Returns without doing anything until the index layout and the item list both exist.
        if (activity.indexLayout == null || activity.appWraps == null) {
            return;
        }
        // A first or last position outside appWraps, for example in an empty list, sends nothing.
        if (firstPosition >= 0 && firstPosition < activity.appWraps.size()) {
            char firstLetter = ' ';
            String firstTitle = ((AppItemHolder) activity.appWraps.get(firstPosition)).app.getTitle().toString();
            if (firstTitle != null && !firstTitle.isEmpty()) {
                firstLetter = firstTitle.toUpperCase().charAt(0);
            }
            char lastLetter = ' ';
            int lastPosition = (firstPosition + visibleCount) - 1;
            if (lastPosition >= 0 && lastPosition < activity.appWraps.size()) {
                String lastTitle = ((AppItemHolder) activity.appWraps.get(lastPosition)).app.getTitle().toString();
                if (lastTitle != null && !lastTitle.isEmpty()) {
                    lastLetter = lastTitle.toUpperCase().charAt(0);
                }
                // Comparing with the saved pair suppresses repeats, so scrolling within the same
                // letters sends no message.
                if (firstChar != firstLetter || lastChar != lastLetter) {
                    firstChar = firstLetter;
                    lastChar = lastLetter;
                    int firstIdx = 0;
                    int lastIdx = 0;
                    // Each group name is matched by its first character; with duplicates the last
                    // match wins, and a letter with no group leaves its index at 0.
                    for (int l = 0; l < activity.groupNames.size(); l++) {
                        if (((String) activity.groupNames.get(l)).charAt(0) == firstChar) {
                            firstIdx = l;
                        }
                        if (((String) activity.groupNames.get(l)).charAt(0) == lastChar) {
                            lastIdx = l;
                        }
                    }
                    lastUpdateTime = System.currentTimeMillis();
                    DebugLog.log(GestureLinkActivity.TAG, (new StringBuilder()).append("firstChar=").append(firstLetter).append(";  lastChar=").append(lastLetter).toString());
                    // This runs on a worker thread, so the change goes through uiHandler, where
                    // code 3 calls highlightIndexRange(firstIdx, lastIdx).
                    Message message = new Message();
                    message.what = 3;
                    message.arg1 = firstIdx;
                    message.arg2 = lastIdx;
                    activity.uiHandler.sendMessage(message);
                }
            }
        }
    }
}
