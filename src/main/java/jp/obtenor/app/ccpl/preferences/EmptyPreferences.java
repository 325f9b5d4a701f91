/*
 * Declares a public class with no fields, methods or behaviour.
 */
package jp.obtenor.app.ccpl.preferences;

public class EmptyPreferences {

}
