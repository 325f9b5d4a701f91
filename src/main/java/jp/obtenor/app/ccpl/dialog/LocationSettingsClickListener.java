/*
 * Handles OK in LocationModeDialog: it opens the system location settings in a new task and
 * dismisses the dialog, leaving the activity running. If starting settings fails, the error is
 * printed and the dialog stays open.
 */
package jp.obtenor.app.ccpl.dialog;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class LocationSettingsClickListener implements View.OnClickListener {
    final LocationModeDialog owner;

    LocationSettingsClickListener(LocationModeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.startActivity(intent);
            owner.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
