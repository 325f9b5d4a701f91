/*
 * Listener with two notifications, start and stop, that take no arguments.
 */
package jp.obtenor.app.ccpl.themestore;

public interface StartStopListener {
    public void onStart();
    public void onStop();
}
