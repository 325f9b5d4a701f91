/*
 * Declares an empty package-private class with no fields or methods.
 */
package jp.obtenor.app.widgets;

class EmptyPlaceholder {
}
