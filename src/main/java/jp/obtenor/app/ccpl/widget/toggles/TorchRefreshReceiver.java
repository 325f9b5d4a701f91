/*
 * Relays broadcasts registered by NotificationTogglesService back into it: a torch action toggles
 * the torch, and every broadcast it receives, torch or not, ends in a notification redraw.
 */
package jp.obtenor.app.ccpl.widget.toggles;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TorchRefreshReceiver extends BroadcastReceiver {

    final NotificationTogglesService service;

    TorchRefreshReceiver(NotificationTogglesService service) {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("jp.obtenor.app.ccpl.NOTIFICATION_TORCH_ACTION")) {
            service.toggleTorch();
        }
        service.updateNotification();
    }

}
