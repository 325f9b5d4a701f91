/*
 * Single-method callback that hands one string to its implementer.
 */
package jp.obtenor.app.widgets;

public interface StringCallback {

    void onString(String tag);
}
