/*
 * Declares one no-argument callback, onDismissed, for implementers that need to be told of a
 * dismissal.
 */
package jp.obtenor.app.ccpl.themestore;

public interface DismissCallback {

    public void onDismissed();
}
