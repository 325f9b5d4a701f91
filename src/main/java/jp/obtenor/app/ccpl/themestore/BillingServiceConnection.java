package jp.obtenor.app.ccpl.themestore;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import jp.obtenor.app.widgets.R;

class BillingServiceConnection implements ServiceConnection {

    final ThemeStoreActivity activity;

    BillingServiceConnection(ThemeStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Cleared before listeners are notified, so the listener's onStart sees no service.
        activity.billingService = null;
        if (activity.threadStateListener != null) {
            activity.threadStateListener.onStart();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.billingService = IInAppBillingService.Stub.asInterface(service);
        try {
            // Any result other than BILLING_RESULT_OK shows the not-supported dialog and skips
            // the listener's onStop. A RemoteException calls the listener's onStart instead. The listener may
            // be null at every point.
            if (activity.billingService.isBillingSupported(3, activity.getPackageName(), "inapp") != ThemeStoreActivity.BILLING_RESULT_OK.intValue()) {
                activity.showErrorDialog(activity.getString(R.string.dialog_message_not_supported_iab));
            } else {
                if (activity.threadStateListener != null) {
                    activity.threadStateListener.onStop();
                }
            }
        } catch (RemoteException e) {
            if (activity.threadStateListener != null) {
                activity.threadStateListener.onStart();
            }
        }
    }
}
