/*
 * Background task that passes a first visible position to updateHeaders; its last field holds a
 * visible item count, not a position.
 */
package jp.obtenor.app.widgets;

class AppListIndexTask implements Runnable {
	final AppListScrollListener owner;
	final int first;
	final int last;
	
	AppListIndexTask(AppListScrollListener owner, int first, int last) {
		this.owner = owner;
		this.first = first;
		this.last = last;
	}
	
	@Override
	public void run() {
		owner.updateHeaders(first, last);
	}
}
