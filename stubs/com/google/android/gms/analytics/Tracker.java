// Stand-in for Google Analytics v4's Tracker (Play services, not served): each hit, with the current screen
// name, is written to the log (tag "GAv4") and never sent anywhere.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(params);
        hit.put("&tid", trackingId);
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        // Only logged, where the SDK would queue the hit for dispatch.
        Log.i("GAv4", "hit " + hit);
    }
}
