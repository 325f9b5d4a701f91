/*
 * Callback with a single argument-free refresh hook.
 */
package jp.obtenor.app.ccpl.dialog;

public interface RefreshCallback {
    void onRefresh();
}
