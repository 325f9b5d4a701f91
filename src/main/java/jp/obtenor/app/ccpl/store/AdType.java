/*
 * Kinds of ad placement; AdLoader checks only for Banner.
 */
package jp.obtenor.app.ccpl.store;

public enum AdType {
    Interstitial,
    Banner,
    Rectangle,
    NativeAd
}
