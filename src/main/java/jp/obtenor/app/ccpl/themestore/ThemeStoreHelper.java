/*
 * Declares an empty public class with no fields or methods.
 */
package jp.obtenor.app.ccpl.themestore;

public class ThemeStoreHelper {
}
