/*
 * Background task that turns an inclusive first-to-last position range into the start and count
 * that updateHeaders expects.
 */
package jp.obtenor.app.widgets;

class AppListRangeTask implements Runnable {
	final AppListScrollListener owner;
	final int first;
	final int last;
	
	AppListRangeTask(AppListScrollListener owner, int first, int last) {
		this.owner = owner;
		this.first = first;
		this.last = last;
	}
	
	@Override
	public void run() {
		// For positions 10 to 17 this passes 10 and 8.
		owner.updateHeaders(first, last-first+1);
	}
}
