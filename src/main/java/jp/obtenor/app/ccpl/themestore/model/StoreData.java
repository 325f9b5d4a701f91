/*
 * Product title, description and price text, with any purchase record.
 */
package jp.obtenor.app.ccpl.themestore.model;

public class StoreData {
    public String title;
    public String description;
    public String price;
    public PurchasedData purchasedData;
}
