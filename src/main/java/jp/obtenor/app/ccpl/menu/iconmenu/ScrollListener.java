package jp.obtenor.app.ccpl.menu.iconmenu;

import jp.obtenor.app.ccpl.log.DebugLog;

/**
 * Keeps the alphabetical index in step with the visible grid items, computing it on background
 * threads.
 */
class ScrollListener implements android.widget.AbsListView.OnScrollListener {
    private char firstChar;
    private char lastChar;
    long lastScrollTime;
    final IconLinkActivity activity;

    ScrollListener(IconLinkActivity iconlinkactivity) {
        activity = iconlinkactivity;
        lastChar = firstChar = ' ';
    }

    @Override
    public void onScrollStateChanged(android.widget.AbsListView abslistview, int i) {
        // 2 is SCROLL_STATE_FLING. Flings are ignored, and only idle and touch-scroll states
        // recompute.
        if (i == 2) {
            return;
        }
        DebugLog.log(IconLinkActivity.TAG, "onScrollStateChanged to idle");
        int j = abslistview.getFirstVisiblePosition();
        int k = abslistview.getLastVisiblePosition();
        (new Thread(new VisibleRangeTask(this, j, k))).start();
        try {
            // Stores the scroll position so AdapterRefreshTask can restore it after rebuilding the
            // adapter.
            activity.groupIndex = activity.mGridView.getFirstVisiblePosition();
        } catch (Exception exception1) {
            exception1.printStackTrace();
        }
    }

    @Override
    public void onScroll(android.widget.AbsListView abslistview, int i, int j, int k) {
        try {
            long l = System.currentTimeMillis() - lastScrollTime;
            // Throttles updates to one per 200 ms. lastScrollTime moves only when the highlighted
            // range actually changes.
            if (l < 200L) {
                return;
            }
            (new Thread(new ScrollUpdateTask(this, i, j)))
                    .start();
            if (k != 0 && k == i + j &&
                    i % 5 == 0 && i > 5) {
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // Finds the first letters of the first and last visible items and asks the activity to highlight that index range.
    final void updateLetterIndex(int i, int j) {
        char c = ' ';
        char c1 = ' ';
        String s3;
        if (activity.mAlphaIndexContainer == null || activity.groupItems == null || i < 0 || i >= activity.groupItems.size())
            return;
        String s = ((IconEntry) activity.groupItems.get(i)).app.getTitle().toString();
        if (s != null && !s.isEmpty()) {
            String s1 = s
                    .toUpperCase();
            c = s1.charAt(0);
        }
        // k is the last item of the range. For example, i=10 and j=8 give k=17.
        int k = (i + j) - 1;
        if (k >= 0 && k < activity.groupItems.size()) {
            String s2 = ((IconEntry) activity.groupItems.get(k)).app.getTitle().toString();
            if (s2 != null && !s2.isEmpty()) {
                s3 = s2.toUpperCase();
                c1 = s3.charAt(0);
            }
            // Recomputes and posts only when either letter differs from the last posted pair.
            if (firstChar != c || lastChar != c1) {
                char firstCharPending = c;
                char lastCharPending = c1;
                firstChar = firstCharPending;
                lastChar = lastCharPending;
                int firstIdx = 0;
                int lastIdx = 0;
                // When several names start with the same letter, the later index wins. With no
                // match at all, the index stays 0.
                for (int idx = 0; idx < activity.groupNames.size(); idx++) {
                    if (((String) activity.groupNames.get(idx)).charAt(0) == firstChar)
                        firstIdx = idx;
                    if (((String) activity.groupNames.get(idx)).charAt(0) == lastChar)
                        lastIdx = idx;
                }

                lastScrollTime = System.currentTimeMillis();
                DebugLog.log(IconLinkActivity.TAG, (new StringBuilder())
                        .append("firstChar=")
                        .append(c)
                        .append(";  lastChar=")
                        .append(c1).toString());
                android.os.Message message1 = new android.os.Message();
                message1.what = 3;
                message1.arg1 = firstIdx;
                message1.arg2 = lastIdx;
                // Highlighting goes through the handler because this runs off the UI thread.
                activity.callbackHandler.sendMessage(message1);
            }
        }
    }
}
