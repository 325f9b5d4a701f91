/*
 * Declares an interface with no methods.
 */
package jp.obtenor.app.ccpl.themestore.search;

public interface SortDialogCallback {
}
