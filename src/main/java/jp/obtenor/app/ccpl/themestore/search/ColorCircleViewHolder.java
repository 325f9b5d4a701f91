/*
 * Tag object linking a recycled circle cell to its view.
 */
package jp.obtenor.app.ccpl.themestore.search;

class ColorCircleViewHolder {
	ColorCircleView view;
}
