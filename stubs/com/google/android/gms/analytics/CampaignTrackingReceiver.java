// Stand-in for Google Analytics v4's CampaignTrackingReceiver (Play services, not served): keeps the install
// referrer campaign in the preferences file "gaInstallData" (key "referrer") for later hits; nothing is sent.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (!"com.android.vending.INSTALL_REFERRER".equals(intent.getAction()) || referrer == null) {
            return;
        }
        // Stores the referrer instead of passing it to the SDK's campaign tracking service.
        context.getSharedPreferences("gaInstallData", Context.MODE_PRIVATE).edit().putString("referrer", referrer).commit();
        Log.i("GAv4", "campaign " + referrer);
    }
}
