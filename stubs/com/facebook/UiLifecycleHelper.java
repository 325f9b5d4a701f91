// Stand-in for the Facebook SDK 3.x UiLifecycleHelper (sign-in/share service, not rebuilt): follows the
// activity's lifecycle; the share dialog it tracks could not be presented, so its result is that error.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {
    private final Activity activity;
    private final Session.StatusCallback callback;
    private FacebookDialog.PendingCall pendingCall;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
        this.pendingCall = pendingCall;
    }

    /**
     * The request code, result code and data are ignored, so a tracked call always ends in onError
     * and never in onComplete as the SDK allows.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback dialogCallback) {
        FacebookDialog.PendingCall call = pendingCall;
        if (call == null || dialogCallback == null) {
            return;
        }
        pendingCall = null;
        dialogCallback.onError(call, call.error, new Bundle());
    }
}
