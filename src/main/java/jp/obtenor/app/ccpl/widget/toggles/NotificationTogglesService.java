/*
 * Keeps an ongoing notification whose buttons toggle the torch, Bluetooth and Wi-Fi and open a
 * theme viewer, the camera and alarms. Each button sends a broadcast to ToggleActionReceiver,
 * which changes Wi-Fi or Bluetooth itself. A torch click comes back as a broadcast to the
 * TorchRefreshReceiver registered here, which calls toggleTorch. That receiver also hears Wi-Fi,
 * Bluetooth and next-alarm changes, and each broadcast it gets ends in updateNotification, which
 * rebuilds the whole layout from current device state. The camera field is the torch state the
 * layout reads: non-null means lit.
 */
package jp.obtenor.app.ccpl.widget.toggles;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;

public class NotificationTogglesService extends Service {

    /**
     * Held open while the torch is lit; updateNotification colours the torch button pink whenever
     * this is non-null, and onDestroy releases it.
     */
    private Camera	    camera   = null;
    /**
     * Chooses the branch in toggleTorch; it becomes true only after the preview starts, and false
     * only after turnTorchOff releases the camera.
     */
    private boolean	    torchOn  = false;
    /**
     * Holds a reference back to this service so that its broadcasts can toggle the torch and
     * redraw the notification.
     */
    private final BroadcastReceiver receiver = new TorchRefreshReceiver(this);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Registration and the first draw happen only in the main process; onDestroy uses the same
        // test, so unregisterReceiver runs only where registerReceiver ran.
        if (LauncherApplication.mainProcess) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(AlarmManager.ACTION_NEXT_ALARM_CLOCK_CHANGED);
            // ToggleActionReceiver sends this when the torch button is clicked; the three system
            // actions only trigger a redraw.
            filter.addAction("jp.obtenor.app.ccpl.NOTIFICATION_TORCH_ACTION");
            registerReceiver(receiver, filter);
            updateNotification();
        }
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again, possibly with a null intent that this method never reads.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;// not used
    }

    @Override
    public void onDestroy() {
        SharedPreferences s = getSharedPreferences(ThemerPrefs.getPrefsFileName(), Context.MODE_MULTI_PROCESS);
        if (LauncherApplication.mainProcess) {
            final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Uses the same id 801 that updateNotification posts under, so this removes the toggle
            // bar.
            manager.cancel(801);
            unregisterReceiver(receiver);
        }
        // Frees the camera if the service stops while the torch is lit.
        if (camera != null) {
            camera.release();
        }
        super.onDestroy();
    }

    /**
     * Builds a fresh RemoteViews on each call and reposts it under id 801, replacing the earlier
     * notification. Each button colour reflects state read now: the torch from the camera field,
     * Bluetooth and Wi-Fi from their enabled flags, and the alarm from whether a next-alarm string
     * is set.
     */
    final void updateNotification() {
        final RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_toggles);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.notif_ccpllogo)
                .setContent(views).setOngoing(true).setPriority(NotificationCompat.PRIORITY_MAX);

        // Themer button
        final Intent themer = new Intent(this, ToggleActionReceiver.class);
        themer.setAction("jp.obtenor.app.ccpl.NOTIFICATION_TOGGLE_INTENT_ACTION_THEMER");
        // Every PendingIntent targets the same receiver but carries a distinct action, so they
        // stay separate even where request codes repeat; FLAG_CANCEL_CURRENT replaces the one made
        // by an earlier redraw.
        final PendingIntent themer_pendingIntent = PendingIntent.getBroadcast(this, 0, themer, PendingIntent.FLAG_CANCEL_CURRENT);
        views.setOnClickPendingIntent(R.id.nt_showthemer, themer_pendingIntent);

        // torch toggle
        final Intent torch = new Intent(this, ToggleActionReceiver.class);
        torch.setAction("jp.obtenor.app.ccpl.NOTIFICATION_TOGGLE_INTENT_ACTION_TORCH");
        final PendingIntent torch_pendingIntent = PendingIntent.getBroadcast(this, 0, torch, PendingIntent.FLAG_CANCEL_CURRENT);
        views.setOnClickPendingIntent(R.id.nt_toggletorch, torch_pendingIntent);

        // This reads the field, because the local Intent named camera, declared further down,
        // shadows it only from its declaration onward.
        if (camera != null) {
            views.setImageViewResource(R.id.flashlight_icon, R.drawable.notificationbar_flashlight_pink);
            views.setTextColor(R.id.flashlight_text, getResources().getColor(R.color.ccpl_pink));
        } else {
            views.setImageViewResource(R.id.flashlight_icon, R.drawable.notificationbar_flashlight_white);
            views.setTextColor(R.id.flashlight_text, getResources().getColor(R.color.white));
        }

        // Bluetooth toggle
        final Intent bluetooth = new Intent(this, ToggleActionReceiver.class);
        bluetooth.setAction("jp.obtenor.app.ccpl.NOTIFICATION_TOGGLE_INTENT_ACTION_BLUETOOTH");
        final PendingIntent bluetooth_pendingIntent = PendingIntent.getBroadcast(this, 0, bluetooth, PendingIntent.FLAG_CANCEL_CURRENT);
        views.setOnClickPendingIntent(R.id.nt_togglebt, bluetooth_pendingIntent);

        // getDefaultAdapter returns null on devices without Bluetooth, which shows as the white,
        // off state.
        final BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter != null && btAdapter.isEnabled()) {
            views.setImageViewResource(R.id.bt_icon, R.drawable.notificationbar_bluetooth_pink);
            views.setTextColor(R.id.bt_text, getResources().getColor(R.color.ccpl_pink));
        } else {
            views.setImageViewResource(R.id.bt_icon, R.drawable.notificationbar_bluetooth_white);
            views.setTextColor(R.id.bt_text, getResources().getColor(R.color.white));
        }

        // Wifi toggle
        final Intent wifi = new Intent(this, ToggleActionReceiver.class);
        wifi.setAction("jp.obtenor.app.ccpl.NOTIFICATION_TOGGLE_INTENT_ACTION_WIFI");
        final PendingIntent wifi_pendingIntent = PendingIntent.getBroadcast(this, 0, wifi, PendingIntent.FLAG_CANCEL_CURRENT);
        views.setOnClickPendingIntent(R.id.nt_togglewifi, wifi_pendingIntent);

        final WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        if (wm.isWifiEnabled()) {
            views.setImageViewResource(R.id.wifi_icon, R.drawable.notificationbar_wifi_pink);
            views.setTextColor(R.id.wifi_text, getResources().getColor(R.color.ccpl_pink));
        } else {
            views.setImageViewResource(R.id.wifi_icon, R.drawable.notificationbar_wifi_white);
            views.setTextColor(R.id.wifi_text, getResources().getColor(R.color.white));
        }

        // Camera shortcut
        final Intent camera = new Intent(this, ToggleActionReceiver.class);
        camera.setAction("jp.obtenor.app.ccpl.NOTIFICATION_TOGGLE_INTENT_ACTION_CAMERA");
        final PendingIntent camera_pendingIntent = PendingIntent.getBroadcast(this, 1, camera, PendingIntent.FLAG_CANCEL_CURRENT);
        views.setOnClickPendingIntent(R.id.nt_startcamera, camera_pendingIntent);

        // An empty or null string means no alarm is scheduled and is shown white; any text turns
        // the alarm button pink.
        final String nextAlarm = Settings.System.getString(getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED);
        if (TextUtils.isEmpty(nextAlarm)) {
            views.setImageViewResource(R.id.alarm_icon, R.drawable.notificationbar_alarm_white);
            views.setTextColor(R.id.alarm_text, getResources().getColor(R.color.white));
        } else {
            views.setImageViewResource(R.id.alarm_icon, R.drawable.notificationbar_alarm_pink);
            views.setTextColor(R.id.alarm_text, getResources().getColor(R.color.ccpl_pink));
        }
        // Alarms shortcut
        final Intent alarms = new Intent(this, ToggleActionReceiver.class);
        alarms.setAction("jp.obtenor.app.ccpl.NOTIFICATION_TOGGLE_INTENT_ACTION_ALARM");
        final PendingIntent alarms_pendingIntent = PendingIntent.getBroadcast(this, 2, alarms, PendingIntent.FLAG_CANCEL_CURRENT);
        views.setOnClickPendingIntent(R.id.nt_startalarm, alarms_pendingIntent);

        final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A failure to post is printed and swallowed, so a redraw started from the receiver does
        // not crash the service.
        try {
            manager.notify(801, builder.build());
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by TorchRefreshReceiver, which redraws the notification afterwards.
     */
    final void toggleTorch() {
        if (torchOn) {
            turnTorchOff();
        } else {
            turnTorchOn();
        }
    }

    public void turnTorchOn() {
        try {
            // Without the flash feature nothing is opened and torchOn stays false.
            final boolean hasFlash = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            if (hasFlash) {
                camera = Camera.open();
                final Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                // The camera needs a preview target before startPreview; an off-screen
                // SurfaceTexture provides one without any visible view, and the running preview
                // keeps torch mode active.
                final SurfaceTexture mPreviewTexture = new SurfaceTexture(0);
                camera.setPreviewTexture(mPreviewTexture);
                camera.startPreview();
                torchOn = true;
            }
        } catch (final Exception e) {
            Log.e("KeepService", "Exception turning torch on");
            // Any failure after open releases the camera and clears the field, so the button is
            // drawn as off and the camera is not left held.
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    public void turnTorchOff() {
        try {
            final boolean hasFlash = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            if (hasFlash) {
                // Releasing lets other apps open the camera, and clearing the field makes the next
                // redraw show the torch as off.
                camera.stopPreview();
                camera.release();
                camera = null;
                torchOn = false;
            }
        } catch (final Exception e) {
            Log.e("KeepService", "Exception turning torch off");
        }
    }
}
