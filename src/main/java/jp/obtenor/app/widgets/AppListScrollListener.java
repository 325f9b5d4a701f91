/*
 * Keeps the app list's alphabetical index bar in step with the visible items, and flags when icon
 * ads should show. Scroll callbacks run on the UI thread and start short background threads that
 * call updateHeaders, but only when the sort preference is 0. updateHeaders reads the first
 * letters of the first and last visible titles. Only when either letter changes does it post
 * message 3 to the fragment's UI handler, with the matching group indices. The lastScrollTime it
 * records throttles onScroll.
 */
package jp.obtenor.app.widgets;

import android.os.Message;
import android.widget.AbsListView;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

class AppListScrollListener implements AbsListView.OnScrollListener  {
		final AllAppsFragment fragment;
		
		/**
		 * Time the last header message was sent; onScroll does nothing until 200 ms after it.
		 */
		long lastScrollTime;
		
		AppListScrollListener(AllAppsFragment fragment) {
			this.fragment = fragment;
		}
		
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Any state other than fling, such as idle or touch scrolling, triggers a range-based
            // header update and stores the grid's first visible position.
            if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                Launcher launcher = (Launcher)fragment.getActivity();
                DebugLog.log("AllApplicationFragment", "onScrollStateChanged to idle");
                if (launcher.prefs.getAppSortingType() == 0) {
                    int first = view.getFirstVisiblePosition();
                    int last = view.getLastVisiblePosition();
                    new Thread(
                    		new AppListRangeTask(this, first, last)).start();
                }
                // A failure reading the grid position is printed and does not stop the listener.
                try {
                    fragment.unusedCounter = fragment.groupGridView.getFirstVisiblePosition();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Skips callbacks that arrive while the fragment is not attached, because getActivity
            // is needed below.
            if (!fragment.isAdded()) return;
        	try {
	            Launcher launcher = (Launcher)fragment.getActivity();
	            if (System.currentTimeMillis()-lastScrollTime >= 200) {
		            // invalidate headers
		            if (launcher.prefs.getAppSortingType() == 0) {
		                new Thread(
		                		new AppListIndexTask(this, firstVisibleItem, visibleItemCount)).start();
		            }
		            {
		                // Acts only when the list is scrolled to its end. Example: with 40 items,
		                // first 30 and 10 visible, 30+10 equals 40, and 30 is a multiple of 5
		                // above 5, so the ad event is tracked and adsPending is set.
		                if (totalItemCount != 0 && totalItemCount == firstVisibleItem+visibleItemCount) {
		                    if (firstVisibleItem%5 == 0 && firstVisibleItem > 5) {
		                        AnalyticsTracker.trackEvent(fragment.getActivity(), "Icon ads", "Drawer - show");
		                        fragment.adsPending = true;
		                    }
		                }
		            }
	            }
        	} catch (Exception ex) {
        		ex.printStackTrace();
        	}
        }

        /**
         * Runs on a worker thread and reads the fragment's display items and group names. Returns
         * without action when first is outside the display list.
         */
        final void updateHeaders(int first, int visibleItemCount) {
			if (!(fragment.alphaIndexLayout == null || fragment.displayItems == null || first < 0 || first >= fragment.displayItems.size())) {
			    char cs;
			    String title = ((AppListItem)fragment.displayItems.get(first)).app.getTitle().toString();
			    if (title == null || title.isEmpty()) {
			        cs = ' ';
			    } else {
			        // An index char is the upper-cased first letter of a title, or a space when
			        // the title is empty.
			        cs = title.toUpperCase().charAt(0);
			    }

			    int lastIndex = first+visibleItemCount-1;
			    char cl;
			    if (lastIndex >= 0 && lastIndex < fragment.displayItems.size()) {
			        title = ((AppListItem)fragment.displayItems.get(lastIndex)).app.getTitle().toString();
			        if (title == null || title.isEmpty()) {
			            cl = ' ';
			        } else {
			            cl = title.toUpperCase().charAt(0);
			        }
	
			        // Skips the message when both letters match the last ones stored, so unchanged
			        // headers cause no UI work.
			        if (fragment.firstIndexChar != cs || fragment.lastIndexChar != cl) {
			            fragment.firstIndexChar = cs;
			            fragment.lastIndexChar = cl;
			        
			            int minIndex = 0;
			            int maxIndex = 0;
			            // When several groups start with the same letter, the last match wins. A
			            // letter with no matching group leaves its index at 0.
			            for (int i = 0; i < fragment.groupNames.size(); ++i) {
			            	if (fragment.groupNames.get(i).charAt(0) == fragment.firstIndexChar)
			            		minIndex = i;
			            	if (fragment.groupNames.get(i).charAt(0) == fragment.lastIndexChar)
			            		maxIndex = i;
			            }
			            lastScrollTime = System.currentTimeMillis();
			            DebugLog.log("AllApplicationFragment", "firstChar=" + cs + ";  lastChar=" + cl);
			            Message msg = new Message();
			            // Message 3 carries the first and last group indices in arg1 and arg2.
			            msg.what = 3;
			            msg.arg1 = minIndex;
			            msg.arg2 = maxIndex;
			            fragment.uiHandler.sendMessage(msg);
			        }
			    }
			}
		}
}
