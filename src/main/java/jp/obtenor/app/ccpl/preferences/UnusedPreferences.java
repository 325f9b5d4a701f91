/*
 * Declares a package-private class with no fields or methods.
 */
package jp.obtenor.app.ccpl.preferences;

class UnusedPreferences {
}
