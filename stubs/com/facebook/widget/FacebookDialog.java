// Stand-in for the Facebook SDK 3.x share dialog (sign-in/share service, not rebuilt): the Facebook app is not
// reachable from here, so present() shows nothing and returns a pending call that carries that error.
package com.facebook.widget;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class FacebookDialog {

    public interface Callback {
        void onComplete(PendingCall pendingCall, Bundle data);

        void onError(PendingCall pendingCall, Exception error, Bundle data);
    }

    public static class PendingCall {
        public final Exception error;

        PendingCall(Exception error) {
            this.error = error;
        }
    }

    public static class ShareDialogBuilder {
        final Activity activity;
        final Bundle params = new Bundle();

        public ShareDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public ShareDialogBuilder setLink(String link) {
            params.putString("link", link);
            return this;
        }

        public ShareDialogBuilder setPicture(String picture) {
            params.putString("picture", picture);
            return this;
        }

        public ShareDialogBuilder setCaption(String caption) {
            params.putString("caption", caption);
            return this;
        }

        public ShareDialogBuilder setApplicationName(String applicationName) {
            params.putString("applicationName", applicationName);
            return this;
        }

        public FacebookDialog build() {
            return new FacebookDialog(params);
        }
    }

    private final Bundle params;

    FacebookDialog(Bundle params) {
        this.params = params;
    }

    /**
     * The SDK starts the Facebook app's share activity here; this only logs and returns a call
     * that has already failed.
     */
    public PendingCall present() {
        Log.w("FacebookDialog", "cannot present the share dialog for " + params.getString("link"));
        return new PendingCall(new IllegalStateException("The share dialog cannot be presented"));
    }
}
