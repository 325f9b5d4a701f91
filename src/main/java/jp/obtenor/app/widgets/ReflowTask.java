package jp.obtenor.app.widgets;

/**
 * Runs on the fragment's main handler after displayItems was rebuilt and redraws the grid.
 */
class ReflowTask implements Runnable {
	final AllAppsFragment fragment;

	ReflowTask(AllAppsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.adapter != null) {
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
