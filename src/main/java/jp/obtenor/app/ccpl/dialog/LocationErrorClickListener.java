/*
 * Handles OK in LocationErrorDialog. It opens the system location settings, dismisses the dialog
 * and finishes the hosting activity.
 */
package jp.obtenor.app.ccpl.dialog;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class LocationErrorClickListener implements View.OnClickListener {

    final LocationErrorDialog owner;

    LocationErrorClickListener(LocationErrorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // NEW_TASK starts the settings screen in its own task, apart from the activity that is
            // finished right after. If starting it fails, the error is printed and nothing is
            // closed.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.startActivity(intent);
            owner.dismiss();
            owner.getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
