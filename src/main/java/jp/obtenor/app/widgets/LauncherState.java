/*
 * Two constants with no fields or methods; compare them by identity.
 */
package jp.obtenor.app.widgets;

/**
 * What the launcher shows: the home pages or the app drawer.
 */
enum LauncherState {
    WORKSPACE,
    APPS_CUSTOMIZE
}
