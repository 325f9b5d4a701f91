/*
 * Lets an inner scrolling view keep its touch gestures inside the search dialog's outer
 * scrollView, on every touch event while the fragment is attached.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.MotionEvent;
import android.view.View;

class FloatScrollTouchListener implements View.OnTouchListener {
	final SearchFloatDialogFragment searchFragment;
	FloatScrollTouchListener(SearchFloatDialogFragment searchFragment) {
	  this.searchFragment = searchFragment;
	}
	/**
	 * Called for every event of a gesture, so the disallow request is renewed each time.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		// Only touches the fragment's views while the fragment is attached.
		if(searchFragment.isAdded()) {
			// Stops the outer scroll view from taking over a gesture that starts on this view.
			searchFragment.scrollView.requestDisallowInterceptTouchEvent(true);
		}
		// Returning false leaves the event to the touched view's own handling.
		return false;
	}
}
