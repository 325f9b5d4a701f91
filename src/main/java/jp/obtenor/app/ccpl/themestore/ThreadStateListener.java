/*
 * Listener with onStart and onStop hooks; the implementations here start a thread from onStop.
 */
package jp.obtenor.app.ccpl.themestore;

public interface ThreadStateListener {
    public void onStart();
    public void onStop();
}
