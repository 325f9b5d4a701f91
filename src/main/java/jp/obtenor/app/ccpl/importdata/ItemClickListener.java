/*
 * Handles a tap on a launcher row in ImportDialog. It looks up that launcher's authority from its
 * class name, permission and package, and stores the result as both the pending and the selected
 * value. It then dismisses the dialog, so onDismiss reports the choice.
 */
package jp.obtenor.app.ccpl.importdata;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import jp.obtenor.app.widgets.LauncherInfo;
import jp.obtenor.app.widgets.OtherLauncherUtil;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final ImportDialog dialog;
    final ArrayList items;

    ItemClickListener(ImportDialog dialog, ArrayList array) {
        this.dialog = dialog;
        this.items = array;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list that was given to LauncherAdapter, so the element is a
        // LauncherInfo.
        LauncherInfo item = (LauncherInfo)items.get(position);
        dialog.pendingPackage = OtherLauncherUtil.findLauncherAuthority(dialog.getActivity(), item.className, item.permission, item.packageName);
        dialog.selectedPackage = OtherLauncherUtil.findLauncherAuthority(dialog.getActivity(), item.className, item.permission, item.packageName);
        dialog.dismiss();
    }
}
