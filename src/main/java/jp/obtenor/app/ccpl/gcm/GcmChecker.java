/*
 * Decides whether the device should register for Google Cloud Messaging. check first asks Google
 * Play services whether it is usable, and shows the library's error dialog when the user can fix
 * the problem. It then reads the installed version code and compares it with the one kept in
 * ThemerPrefs. When the returned registration ID is empty, register runs RegisterTask on a
 * background thread with the activity's GoogleCloudMessaging instance.
 */
package jp.obtenor.app.ccpl.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;

public class GcmChecker {

    /**
     * GCM関係チェック
     */
    public static void check(Activity activity) {
        if (isPlayServicesAvailable(activity)) {
            String regid = checkAppVersion(activity);
            // checkAppVersion returns an empty string, so whenever Play services is available this
            // branch starts a registration.
            if (regid.isEmpty())
                register(activity);
        } else {
            DebugLog.log("CCPL GCM CHECK", "No valid Google Play Services APK found.");
        }
    }

    //Google Playサービスの利用可否をチェック
    private static boolean isPlayServicesAvailable(Activity activity) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity,
                        9000).show();
            } else {
                DebugLog.log("CCPL GCM CHECK", "This device is not supported.");
            }
            // Any result other than SUCCESS counts as unavailable, whether or not it is
            // recoverable; the dialog only offers the user a way to fix it.
            return false;
        }
        return true;
    }

    private static String checkAppVersion(Context activity) {
        // アプリのバージョンコードを取得し、以前保存したものと比較する
        int newVersion;
        try {
            PackageInfo packageInfo =
                    activity.getPackageManager().getPackageInfo(
                            activity.getPackageName(), 0);
            newVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException exc) {
            // If the app's own package cannot be looked up, the exception is rethrown unchecked
            // and check stops there.
            throw new RuntimeException("Could not get package name: " + exc);
        }
        int oldVersion = ThemerPrefs.getGcmAppVersion();
        if (oldVersion != newVersion) {
        }
        return "";
    }

    private static void register(Activity activity) {
        final GoogleCloudMessaging
        		gcm = GoogleCloudMessaging.getInstance(activity);
        // The task takes no inputs; getting the ID and posting it to the server both happen inside
        // RegisterTask.
        new RegisterTask(gcm).execute(null, null, null);
    }

}
