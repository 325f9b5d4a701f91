/*
 * Callback interface with one no-argument method, onDone.
 */
package jp.obtenor.app.widgets;

public interface OnDoneListener {
    void onDone();
}
