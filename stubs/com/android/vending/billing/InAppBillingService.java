// Stand-in for the Play Store's in-app billing service (a host service that is not rebuilt). It answers UNPAID:
// billing is supported, no product is known and nothing is owned; a buy request is not completed (the user
// cancelled). Only a test's own call to recordPurchase() marks a product as owned (kept in the preferences file
// "billing_standin"), and listProduct() adds a product whose details getSkuDetails() returns.
package com.android.vending.billing;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingService extends Service {
    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_ITEM_ALREADY_OWNED = 7;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("billing_standin", Context.MODE_PRIVATE);
    }

    /** For tests: the product is owned from now on. */
    public static void recordPurchase(Context context, String sku) {
        prefs(context).edit().putString("owned:" + sku, sku + "." + System.currentTimeMillis()).commit();
    }

    /** For tests: the product exists with this price. */
    public static void listProduct(Context context, String sku, String price) {
        prefs(context).edit().putString("product:" + sku, price).commit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Billing(this);
    }

    static class Billing extends IInAppBillingService.Stub {
        final Context context;

        Billing(Context context) {
            this.context = context;
        }

        private static Bundle response(int code) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", code);
            return bundle;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return apiVersion >= 3 && ("inapp".equals(type) || "subs".equals(type)) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> details = new ArrayList<String>();
            ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
            for (String sku : skus != null ? skus : new ArrayList<String>()) {
                String price = prefs(context).getString("product:" + sku, null);
                if (price == null) {
                    continue;
                }
                try {
                    // Each entry carries only productId, type and price, without the title,
                    // description and other fields Play returns.
                    details.add(new JSONObject().put("productId", sku).put("type", type).put("price", price).toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            Bundle bundle = response(RESULT_OK);
            bundle.putStringArrayList("DETAILS_LIST", details);
            return bundle;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            // Play answers RESULT_OK with a BUY_INTENT for a product not yet owned; here the
            // answer is only ever cancelled or already owned.
            return response(prefs(context).contains("owned:" + sku) ? RESULT_ITEM_ALREADY_OWNED : RESULT_USER_CANCELED);
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> items = new ArrayList<String>();
            ArrayList<String> data = new ArrayList<String>();
            ArrayList<String> signatures = new ArrayList<String>();
            // type and continuationToken are ignored, so every owned product is listed for either
            // type in one page. The data also has no purchaseToken or purchaseTime.
            for (String key : prefs(context).getAll().keySet()) {
                if (!key.startsWith("owned:")) {
                    continue;
                }
                String sku = key.substring(6);
                try {
                    data.add(new JSONObject().put("orderId", prefs(context).getString(key, "")).put("packageName", packageName)
                            .put("productId", sku).put("purchaseState", 0).toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                items.add(sku);
                signatures.add("unsigned:" + sku); // not a Play signature; the app only passes it on
            }
            Bundle bundle = response(RESULT_OK);
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return bundle;
        }
    }
}
