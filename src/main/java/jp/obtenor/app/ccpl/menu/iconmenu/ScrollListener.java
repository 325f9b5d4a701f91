/*
 * Keeps the activity's letter index in step with the icon grid. Scroll events, throttled through
 * lastScrollTime, and scroll-state changes each start a new thread that calls updateLetterIndex.
 * That method reads the first letters of the titles at both ends of the range, finds the matching
 * group names, and posts message 3 with their indexes to the activity's handler. A state change
 * also saves the first visible position as groupIndex.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import jp.obtenor.app.ccpl.log.DebugLog;

class ScrollListener implements android.widget.AbsListView.OnScrollListener {
    /**
     * Letters from the last posted range; updateLetterIndex posts again only when either of them
     * differs.
     */
    private char firstChar;
    private char lastChar;
    /**
     * Set when a range is posted; onScroll ignores events for 200 ms after that.
     */
    long lastScrollTime;
    final IconLinkActivity activity;

    ScrollListener(IconLinkActivity iconlinkactivity) {
        activity = iconlinkactivity;
        lastChar = firstChar = ' ';
    }

    @Override
    public void onScrollStateChanged(android.widget.AbsListView abslistview, int scrollState) {
        // State 2 returns at once; any other state refreshes the index and saves groupIndex.
        if (scrollState == 2) {
            return;
        }
        DebugLog.log(IconLinkActivity.TAG, "onScrollStateChanged to idle");
        int firstVisible = abslistview.getFirstVisiblePosition();
        int lastVisible = abslistview.getLastVisiblePosition();
        (new Thread(new VisibleRangeTask(this, firstVisible, lastVisible))).start();
        try {
            activity.groupIndex = activity.mGridView.getFirstVisiblePosition();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onScroll(android.widget.AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        try {
            long sinceLastScroll = System.currentTimeMillis() - lastScrollTime;
            // Within 200 ms of the last posted range, scroll events start no thread; for example,
            // lastScrollTime 1000 and now 1150 gives 150, so the method returns.
            if (sinceLastScroll < 200L) {
                return;
            }
            (new Thread(new ScrollUpdateTask(this, firstVisibleItem, visibleItemCount)))
                    .start();
            if (totalItemCount != 0 && totalItemCount == firstVisibleItem + visibleItemCount &&
                    firstVisibleItem % 5 == 0 && firstVisibleItem > 5) {
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // Finds the first letters of the first and last visible items and asks the activity to highlight that index range.
    final void updateLetterIndex(int firstPosition, int visibleCount) {
        char firstLetter = ' ';
        char lastLetter = ' ';
        // No index container, no items, or a first position outside the list ends the update with
        // nothing posted.
        if (activity.mAlphaIndexContainer == null || activity.groupItems == null || firstPosition < 0 || firstPosition >= activity.groupItems.size())
            return;
        String firstTitle = ((IconEntry) activity.groupItems.get(firstPosition)).app.getTitle().toString();
        if (firstTitle != null && !firstTitle.isEmpty()) {
            firstLetter = firstTitle
                    .toUpperCase().charAt(0);
        }
        // lastPosition is the last item of the range. For example, firstPosition=10 and
        // visibleCount=8 give lastPosition=17.
        int lastPosition = (firstPosition + visibleCount) - 1;
        // If the range runs past the end of the list, nothing is posted, even when the first
        // letter changed.
        if (lastPosition >= 0 && lastPosition < activity.groupItems.size()) {
            String lastTitle = ((IconEntry) activity.groupItems.get(lastPosition)).app.getTitle().toString();
            if (lastTitle != null && !lastTitle.isEmpty()) {
                lastLetter = lastTitle.toUpperCase().charAt(0);
            }
            if (firstChar != firstLetter || lastChar != lastLetter) {
                firstChar = firstLetter;
                lastChar = lastLetter;
                int firstIdx = 0;
                int lastIdx = 0;
                // Scans every group name; if several start with the same letter, the last match
                // wins, and a letter with no match leaves index 0.
                for (int idx = 0; idx < activity.groupNames.size(); idx++) {
                    if (((String) activity.groupNames.get(idx)).charAt(0) == firstChar)
                        firstIdx = idx;
                    if (((String) activity.groupNames.get(idx)).charAt(0) == lastChar)
                        lastIdx = idx;
                }

                lastScrollTime = System.currentTimeMillis();
                DebugLog.log(IconLinkActivity.TAG, (new StringBuilder())
                        .append("firstChar=")
                        .append(firstLetter)
                        .append(";  lastChar=")
                        .append(lastLetter).toString());
                android.os.Message message = new android.os.Message();
                message.what = 3;
                message.arg1 = firstIdx;
                message.arg2 = lastIdx;
                activity.callbackHandler.sendMessage(message);
            }
        }
    }
}
