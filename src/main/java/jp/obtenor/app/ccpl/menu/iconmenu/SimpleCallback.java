/*
 * A single completion callback that takes no arguments and returns no value.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

public interface SimpleCallback {
    void onComplete();
}
