/*
 * Record of one purchase: order and product ids, state, signature, raw JSON string, time and
 * token.
 */
package jp.obtenor.app.ccpl.themestore.model;

public class PurchasedData {
    public String orderId;
    public String productId;
    public int purchaseState;
    public String signature;
    public String jsonString;
    public String purchaseTime;
    public String purchaseToken;
}
