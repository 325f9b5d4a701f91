/*
 * Tag object stored on each swatch view the adapter creates.
 */
package jp.obtenor.app.ccpl.themestore.search;

class ColorViewHolder {
	ColorSwatchView view;
}
