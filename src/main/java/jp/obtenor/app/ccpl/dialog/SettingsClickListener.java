/*
 * Opens SettingsActivity from the host with request code 60, so the result goes to the activity,
 * not this fragment, and then dismisses the dialog.
 */
package jp.obtenor.app.ccpl.dialog;

import android.content.Intent;
import android.view.View;

import jp.obtenor.app.ccpl.preferences.activity.SettingsActivity;

class SettingsClickListener implements View.OnClickListener {

    final LauncherSettingDialog owner;

    SettingsClickListener(LauncherSettingDialog dialog) {

        super();
        owner = dialog;
    }

    @Override
    public void onClick(View view) {
        // Skips everything once the fragment is detached, when getActivity would be null.
        if (owner.isAdded()) {
            Intent intent = new Intent().setClass(owner.getActivity(),
                    SettingsActivity.class);
            owner.getActivity().startActivityForResult(intent, 60);
            owner.dismiss();
        }
    }
}
