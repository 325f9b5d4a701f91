/*
 * Callback pair: onSwipe receives a swipe code and onResult an arbitrary object.
 */
package jp.obtenor.app.ccpl.themestore.search;

public interface GestureCallback {
    public void onSwipe(int swipeType);
    public void onResult(Object data);
}
