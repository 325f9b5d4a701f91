/*
 * Result contract for billing lookups: onSuccess carries an untyped result, onFailure none.
 */
package jp.obtenor.app.ccpl.themestore;

public interface DataCallback {
    public void onSuccess(Object result);
    public void onFailure();
}
