/*
 * Runs on the handler's thread with the Bundle that PremiumDetailsRunnable fetched. When
 * RESPONSE_CODE equals TYPE_0, it finds the premium_user entry in DETAILS_LIST, puts its price
 * into the description and swaps the progress bar for the content.
 */
package jp.obtenor.app.ccpl.themestore;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import jp.obtenor.app.widgets.R;

import org.json.JSONObject;

class PremiumDetailsResponseRunnable implements Runnable {

    final PremiumDetailsRunnable task;
    final Bundle result;

    PremiumDetailsResponseRunnable(PremiumDetailsRunnable task, Bundle result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        int storeItemDataResponseCode = result.getInt("RESPONSE_CODE");
        // Any other response code leaves the screen as it is and reports nothing.
        if (storeItemDataResponseCode == ThemeStoreActivity.TYPE_0) {
            try {
                ArrayList<String> mSkuDetails = result
                        .getStringArrayList("DETAILS_LIST");
                // Each entry is a JSON string. Entries for other product ids are parsed but change
                // nothing, so without a premium_user entry the progress bar stays visible.
                for (String sku : mSkuDetails) {
                    JSONObject json = new JSONObject(sku);
                    String productId = json.getString("productId");
                    // Holds the entry's price field, which fills premium_user_desc.
                    String prefix = json.getString("price");
                    if (productId.equals("premium_user")) {
                        ((TextView) task.activity.findViewById(R.id.desc)).setText(task.activity
                                .getString(R.string.premium_user_desc, prefix));
                        task.activity.findViewById(R.id.content).setVisibility(View.VISIBLE);
                        task.activity.findViewById(R.id.progressbar).setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                // A null list or a malformed or incomplete JSON entry closes the screen.
                task.activity.finish();
            }
        }
    }
}
