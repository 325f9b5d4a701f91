/*
 * Handles taps on entries in the setup dialog's app pager, plus its page-step requests. A tap on a
 * real app changes the selection state the dialog owns (packageName, activityName, selectedApps,
 * selectedApp), then rebuilds the pager, updates the icon and sets the OK button. A tap on an ad
 * entry opens its click link instead. dialogType decides the rule. Types 0, 1, 4 and 5 keep a
 * single choice. Types 2 and 3 toggle a multi-selection, capped at SetupIconDialog.dialogCount for
 * type 2 and 16 for type 3.
 */
package jp.obtenor.app.ccpl.dialog;

import android.content.Intent;
import android.net.Uri;
import android.widget.ScrollView;
import android.widget.Toast;

import jp.obtenor.app.widgets.AppEntry;
import jp.obtenor.app.widgets.DensityUtils2;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

/**
 * Holds only the dialog, so every change made here lands on that dialog's fields and views.
 */
class AppSelectListener implements AppActionListener {
    final SetupIconDialog dialog;

    AppSelectListener(SetupIconDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAppChosen(AppEntry clicked, int position) {
        // An entry without ad data is a normal app; the else branch treats the entry as an
        // advertisement.
        if (clicked.ad == null) {
            dialog.packageName = clicked.getPackageName();
            dialog.activityName = clicked.getComponentName().getClassName();

            // Entries are matched by their flattened short component string, so two different
            // objects for the same activity count as one.
            String componentName = clicked.componentName.flattenToShortString();
            boolean isAlreadySelected = false;
            int selectedIndex = 0;
            // selectedIndex is declared outside the loop so that, after break, it still points at
            // the matching entry for the removal below.
            for (selectedIndex = 0; selectedIndex < dialog.selectedApps.size(); selectedIndex++) {
                String selectedComponentName = dialog.selectedApps.get(selectedIndex).componentName.flattenToShortString();
                if (selectedComponentName.equals(componentName)) {
                    // For types 0, 1 and 5, tapping the current choice again does nothing: there
                    // is no refresh and the pager does not move.
                    if ((dialog.dialogType == 1
                            || dialog.dialogType == 0
                            || dialog.dialogType == 5)) {
                        return;
                    }
                    isAlreadySelected = true;
                    break;
                }
            }
            // In types 2 and 3 a second tap toggles the app off. In type 4 the existing entry
            // stays, but the views below are still refreshed.
            if (isAlreadySelected) {
                if (dialog.dialogType == 2
                        || dialog.dialogType == 3) {
                    dialog.selectedApps.remove(selectedIndex);
                }
            } else {
                // Single-select types replace the whole list with the tapped app and scroll the
                // dialog to its bottom.
                if (dialog.dialogType == 1
                        || dialog.dialogType == 0
                        || dialog.dialogType == 4
                        || dialog.dialogType == 5) {
                    dialog.selectedApps.clear();
                    dialog.selectedApps.add(clicked);
                    dialog.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                } else {
                    if (dialog.dialogType == 2) {
                        // Example: with dialogCount 4 and four apps already selected, a fifth tap
                        // shows the warning and returns before anything changes.
                        if (dialog.selectedApps.size() >= SetupIconDialog.dialogCount) {
                            Toast.makeText(dialog.getActivity(), dialog.getString(R.string.app_exceed_warning, SetupIconDialog.dialogCount), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (dialog.dialogType == 3) {
                        // A folder holds at most 16 apps; a 17th tap is refused the same way.
                        if (dialog.selectedApps.size() >= 16) {
                            Toast.makeText(dialog.getActivity(), dialog.getResources().getString(R.string.folder_app_exceed_warning), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    dialog.selectedApps.add(clicked);
                }
            }
            dialog.refreshAppsPager();
            dialog.appsPager.setCurrentItem(position);
            // selectedApp always becomes the tapped entry, including when the tap has just removed
            // it from selectedApps.
            dialog.selectedApp = clicked;
            dialog.selectedApp.setActivity(dialog.selectedApp.getComponentName(),
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // OK is enabled here for every type, and types 2 and 3 override that just below.
            dialog.okButton.setEnabled(true);
            dialog.appIconView.setImageBitmap(dialog.selectedApp.getIconBitmap());

            if (dialog.dialogType == 2) {
                dialog.okButton.setEnabled(!dialog.selectedApps.isEmpty());
            } else if (dialog.dialogType == 3) {
                // Type 2 needs at least one app and type 3 at least two; for example, a single app
                // left in a type 3 selection disables OK.
                dialog.okButton.setEnabled(dialog.selectedApps.size() > 1);// ２つ以上選択されているときのみ有効
            }
            // Runs last, so the height is adjusted after the pager's content and page have
            // changed.
            DensityUtils2.adjustPagerHeight(dialog.getActivity(), dialog.appsPager);
        } else {
            // 広告を開く
            try {
                // Any failure to parse or open the link is printed and the tap is ignored. The
                // analytics event is sent only if startActivity returned normally.
                Uri uri = Uri.parse(clicked.ad.click);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                dialog.startActivity(intent);
                AnalyticsTracker.trackEvent(dialog.getActivity(), "Icon ads", "add apps - tap");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSortChanged(int orderType) {
        // Code 111 steps the pager one page forward and 222 one page back, both animated; any
        // other code is ignored.
        switch (orderType) {
            case 111:
                dialog.appsPager.setCurrentItem(dialog.appsPager.getCurrentItem() + 1, true);
                break;
            case 222:
                dialog.appsPager.setCurrentItem(dialog.appsPager.getCurrentItem() - 1, true);
                break;
        }
    }
}
