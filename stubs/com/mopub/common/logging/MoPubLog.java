// Stand-in for the MoPub SDK's logger (ad service, not rebuilt): writes to the Android log with tag "MoPub".
package com.mopub.common.logging;

import android.util.Log;

public class MoPubLog {
    public static void d(String message) {
        Log.d("MoPub", String.valueOf(message));
    }
}
