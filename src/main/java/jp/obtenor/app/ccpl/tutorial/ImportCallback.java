/*
 * Handles the choice made in the import dialog, which a back press on SelectThemeActivity opens.
 * An empty authority only closes the dialog. Otherwise the callback shows the progress overlay and
 * logs the import event once. It then stores the authority in the shared preference file and
 * applies the default theme, which starts Launcher and finishes the activity.
 */
package jp.obtenor.app.ccpl.tutorial;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.importdata.ImportListener;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

class ImportCallback implements ImportListener {
    final SelectThemeActivity activity;

    ImportCallback(SelectThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImportSelected(String authority) {
        if (TextUtils.isEmpty(authority)) {
            // TextUtils.isEmpty treats null and "" alike, so both only close the dialog.
            activity.importDialog.dismiss();
        } else {
            if (activity.progressDialog4 != null) {
                activity.progressDialog4.show();
            }
            if (!AnalyticsTracker.getFlag(activity, "チュートリアル", "インポート")) {
                AnalyticsTracker.trackEvent(activity, "チュートリアル", "インポート");
                AnalyticsTracker.setFlag(activity, "チュートリアル", "インポート");
            }

            SharedPreferences prefs = activity.getSharedPreferences(ThemerPrefs.getPrefsFileName(), Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("import_icon_authority", authority);
            // commit writes synchronously, so the authority is stored before applyTheme finishes
            // the activity.
            editor.commit();

            activity.applyTheme("default");
            if (activity.importDialog != null) {
                activity.importDialog.dismiss();
            }
        }
    }
}
