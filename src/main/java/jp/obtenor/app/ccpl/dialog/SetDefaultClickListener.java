/*
 * Handles the OK button of the set-default dialog by sending the user to choose a home app. It
 * first opens the system home settings; if that launch throws, it clears this package's preferred
 * activities and opens the home chooser with FakeHome enabled only around the launch. Any failure
 * of the second path is swallowed and the dialog stays open.
 */
package jp.obtenor.app.ccpl.dialog;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import jp.obtenor.app.widgets.FakeHome;

class SetDefaultClickListener implements View.OnClickListener {
    final SetDefaultDialogFragment fragment;

    SetDefaultClickListener(SetDefaultDialogFragment a) {
        fragment = a;
    }

    @Override
    public void onClick(View view) {
        // Does nothing once the fragment is detached, since both paths need its activity.
        if (fragment.isAdded()) {

            try {
                // Opening home settings and dismissing ends the flow; if no activity handles this
                // action, startActivity throws and the fallback runs.
                Intent intent = new Intent("android.settings.HOME_SETTINGS");
                fragment.startActivity(intent);
                fragment.dismiss();

            } catch (Exception e) {
                try {
                    final PackageManager pm = fragment.getActivity().getPackageManager();
                    // Drops the stored default choices of this package so the home intent is
                    // resolved again.
                    pm.clearPackagePreferredActivities("jp.obtenor.app.ccpl");
                    final ComponentName cn = new ComponentName(fragment.getActivity(), FakeHome.class);
                    // FakeHome is enabled just before launching the home intent and disabled again
                    // right after, so it exists only for that launch.
                    pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    final Intent selector = new Intent(Intent.ACTION_MAIN);
                    selector.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    selector.addCategory(Intent.CATEGORY_HOME);
                    fragment.startActivity(selector);
                    pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

                    // Checked again because the fragment may have been detached during the launch.
                    if (fragment.isAdded()) {
                        fragment.dismiss();
                    }
                } catch (Exception e1) {
                }
            }
        }
    }
}
