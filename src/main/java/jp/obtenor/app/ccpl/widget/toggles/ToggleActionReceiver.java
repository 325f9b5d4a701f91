/*
 * Handles clicks from the toggle notification, choosing a handler by the action string that
 * NotificationTogglesService put in each PendingIntent. Wi-Fi and Bluetooth are flipped directly,
 * and the service redraws when the system reports the change. Torch clicks are forwarded as a
 * broadcast, because the service holds the camera. The launch actions first close the notification
 * shade and then start an activity in a new task.
 */
package jp.obtenor.app.ccpl.widget.toggles;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiManager;
import android.provider.AlarmClock;
import android.provider.MediaStore;

import java.util.ArrayList;

import jp.obtenor.app.widgets.IntentUtil;
import jp.obtenor.app.widgets.Launcher;
import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.ThemerPrefs;

public class ToggleActionReceiver extends BroadcastReceiver {
    /**
     * Both fields are reassigned on each toggle call, so nothing carries over between broadcasts.
     */
    private BluetoothAdapter bluetoothAdapter;
    private WifiManager wifiManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // An unrecognised action falls through every branch and does nothing.
        if (action.equals("jp.obtenor.app.ccpl.NOTIFICATION_TOGGLE_INTENT_ACTION_TORCH")) {
            sendTorchBroadcast(context);
        } else if (action.equals("jp.obtenor.app.ccpl.NOTIFICATION_TOGGLE_INTENT_ACTION_BLUETOOTH")) {
            toggleBluetooth(context);
        } else if (action.equals("jp.obtenor.app.ccpl.NOTIFICATION_TOGGLE_INTENT_ACTION_WIFI")) {
            toggleWifi(context);
        } else if (action.equals("jp.obtenor.app.ccpl.NOTIFICATION_TOGGLE_INTENT_ACTION_ALARM")) {
            openAlarms(context);
        } else if (action.equals("jp.obtenor.app.ccpl.NOTIFICATION_TOGGLE_INTENT_ACTION_CAMERA")) {
            openCamera(context);
        } else if (action.equals("jp.obtenor.app.ccpl.NOTIFICATION_TOGGLE_INTENT_ACTION_THEMER")) {
            launchThemer(context);
        }
    }

    private void launchThemer(Context context) {
        closeSystemDialogs(context);
        Intent i = new Intent(context, Launcher.class);
        i.putExtra("EXTRA_LAUNCH_TO_THEMEVIEWER", true);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's non-Activity
        // context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    private void openCamera(Context context) {
        closeSystemDialogs(context);
        // Tries three sources in order: the helper's resolved target for an image-capture intent,
        // then the launch intent of the first app whose label matches camera, then a bare
        // image-capture intent. A start that finds no activity is caught and printed.
        Intent i = IntentUtil.resolveIntentTarget(context, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), false);
        if (i == null) {
            ArrayList<ResolveInfo> resolveInfoList = IntentUtil.findActivitiesByLabel(context.getPackageManager(), new String[] { "camera" });
            if (resolveInfoList.size() > 0) {
                ActivityInfo activityInfo = resolveInfoList.get(0).activityInfo;
                i = IntentUtil.getLaunchIntent(context, activityInfo.packageName);
            } else {
                i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            }
        }
        if (i != null) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(i);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void openAlarms(Context context) {
        closeSystemDialogs(context);
        // Follows the same order as openCamera with the labels clock or alarm, but has no bare
        // fallback, so if nothing resolves no activity starts.
        Intent i = IntentUtil.resolveIntentTarget(context, new Intent(AlarmClock.ACTION_SHOW_ALARMS), false);
        if (i == null) {
            ArrayList<ResolveInfo> resolveInfoList = IntentUtil.findActivitiesByLabel(context.getPackageManager(), new String[] { "clock", "alarm" });
            if (resolveInfoList.size() > 0) {
                ActivityInfo activityInfo = resolveInfoList.get(0).activityInfo;
                i = IntentUtil.getLaunchIntent(context, activityInfo.packageName);
            }
        }
        if (i != null) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    private void closeSystemDialogs(Context context) {
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    private void toggleWifi(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return;
        }
        // Flips the current state; the WIFI_STATE_CHANGED broadcast that follows makes the service
        // redraw.
        if (wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        } else {
            wifiManager.setWifiEnabled(true);
        }
    }

    private void toggleBluetooth(Context context) {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            // no Bluetooth on this device: switch the toggle bar off
            ThemerPrefs.setNotificationBarEnabled(false);
            LauncherApplication.stopNotificationToggles();
        }
        // if bluetooth is already enabled then disable it
        else if (bluetoothAdapter.isEnabled()) {
            // enable and disable return before the radio finishes changing; the service repaints
            // when ACTION_STATE_CHANGED arrives.
            bluetoothAdapter.disable();
        } else {
            bluetoothAdapter.enable();
        }
    }

    private void sendTorchBroadcast(Context context) {
        // Changes no state here; the service's TorchRefreshReceiver toggles the torch and then
        // redraws.
        context.sendBroadcast(new Intent("jp.obtenor.app.ccpl.NOTIFICATION_TORCH_ACTION"));
    }
}
