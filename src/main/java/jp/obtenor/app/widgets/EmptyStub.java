/*
 * Declares a package-private class with no members or behaviour.
 */
package jp.obtenor.app.widgets;

class EmptyStub {
}
