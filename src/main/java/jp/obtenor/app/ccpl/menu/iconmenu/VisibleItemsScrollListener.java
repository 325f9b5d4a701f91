package jp.obtenor.app.ccpl.menu.iconmenu;

import android.os.Message;
import android.widget.AbsListView;

import jp.obtenor.app.ccpl.log.DebugLog;

/**
 * Keeps the letter index in step with the visible part of the app list. Lookups run on worker
 * threads and reach the UI thread as message 3.
 */
class VisibleItemsScrollListener
        implements android.widget.AbsListView.OnScrollListener {

    /**
     * Letters sent in the last message. A new message goes out only when either one changes. Both
     * start as a space.
     */
    private char firstChar;
    private char lastChar;
    long lastUpdateTime;
    final GestureLinkActivity activity;

    VisibleItemsScrollListener(GestureLinkActivity gestureLinkActivity) {
        activity = gestureLinkActivity;
        firstChar = ' ';
        lastChar = ' ';
    }

    public void onScrollStateChanged(AbsListView abslistview, int i) {
        // State 2 is flinging. Both idle and touch scrolling trigger an update.
        if (i != 2) {
            DebugLog.log(GestureLinkActivity.TAG, "onScrollStateChanged to idle");
            // The runnable receives the last visible position, not a count, and turns it into a
            // count itself.
            int firstVisiblePosition = abslistview.getFirstVisiblePosition();
            int lastVisiblePosition = abslistview.getLastVisiblePosition();
            (new Thread(new VisibleRangeUpdateRunnable(this, firstVisiblePosition, lastVisiblePosition))).start();
            try {
                // Remembered so AdapterRefreshRunnable can scroll back to this position.
                activity.groupIndex = activity.gridView.getFirstVisiblePosition();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public void onScroll(AbsListView abslistview, int i, int j, int k) {
        // lastUpdateTime moves only when a message is sent, so while the letters stay the same,
        // every scroll event starts a thread.
        try {
            // throttle index updates to one every 200 ms
            if (System.currentTimeMillis() - lastUpdateTime >= 200L) {
                (new Thread(new ScrollRangeUpdateRunnable(this, i, j))).start();
                if (k != 0 && k == i + j && i % 5 == 0 && i > 5) {
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * i is the first visible position and j the visible count. For i=10 and j=6, positions 10 and
     * 15 are read. An empty title counts as ' '.
     */
    final void updateLetterIndex(int i, int j) {
        if (activity.indexLayout == null || activity.appWraps == null) {
            return;
        }
        // Positions outside appWraps, for example after the list shrinks, send nothing.
        if (i >= 0 && i < activity.appWraps.size()) {
            char c = ' ';
            String s = ((AppItemHolder) activity.appWraps.get(i)).app.getTitle().toString();
            if (s != null && !s.isEmpty()) {
                c = s.toUpperCase().charAt(0);
            }
            char c1 = ' ';
            int k = (i + j) - 1;
            if (k >= 0 && k < activity.appWraps.size()) {
                String s1 = ((AppItemHolder) activity.appWraps.get(k)).app.getTitle().toString();
                if (s1 != null && !s1.isEmpty()) {
                    c1 = s1.toUpperCase().charAt(0);
                }
                if (firstChar != c || lastChar != c1) {
                    firstChar = c;
                    lastChar = c1;
                    int j1 = 0;
                    int k1 = 0;
                    // Compares only the first character of each group name. The last matching
                    // group wins, and 0 is used when none match.
                    for (int l = 0; l < activity.groupNames.size(); l++) {
                        if (((String) activity.groupNames.get(l)).charAt(0) == firstChar) {
                            j1 = l;
                        }
                        if (((String) activity.groupNames.get(l)).charAt(0) == lastChar) {
                            k1 = l;
                        }
                    }
                    lastUpdateTime = System.currentTimeMillis();
                    DebugLog.log(GestureLinkActivity.TAG, (new StringBuilder()).append("firstChar=").append(c).append(";  lastChar=").append(c1).toString());
                    Message message = new Message();
                    message.what = 3;
                    message.arg1 = j1;
                    message.arg2 = k1;
                    // This method runs off the UI thread, so the focus change goes through
                    // uiHandler.
                    activity.uiHandler.sendMessage(message);
                }
            }
        }
    }
}
