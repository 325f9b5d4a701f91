package jp.obtenor.app.widgets;

/**
 * Callback that receives an item.
 */
 interface ItemCallback {
	/**
	 * Called with one ThemeItem each time the caller has an item to pass on.
	 */
	public void accept(ThemeItem item);
}
