/*
 * Registers with Google Cloud Messaging off the main thread, then posts the registration ID to the
 * store server when it differs from the last one posted. doInBackground keeps any non-empty ID in
 * ThemerPrefs, and RegisterCallback later records it as posted.
 */
package jp.obtenor.app.ccpl.gcm;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;

final class RegisterTask extends AsyncTask<Void, Void, String> {
    // 「プロジェクト番号」を入れる
    final static String PROJECT_ID = "YOUR_GCM_SENDER_ID";

    final
	GoogleCloudMessaging
			gcm;

	RegisterTask(GoogleCloudMessaging gcm) {
		super();
		this.gcm = gcm;
	}

    @Override
    protected String doInBackground(Void... params) {
        String regId = "";
        try {
            // An IOException leaves regId as the empty string, and that empty value still reaches
            // onPostExecute.
            regId = gcm.register(PROJECT_ID);
            if (! TextUtils.isEmpty(regId)) {
                // 取得した
            	ThemerPrefs.setGcmRegistrationId(regId);
            }
        } catch (IOException e) {
        }
        return regId;
    }

    @Override
    // doInBackground の戻り値が onPostExecute に渡される
    protected void onPostExecute(String regId) {
        // 前回サーバーに送信した registration ID と異なれば端末登録を行う
    	if (ThemerPrefs.getLastPostedRegistrationId().compareTo(regId) != 0) {
    		// compareTo returns 0 only for equal strings, so an empty regId is posted unless the
    		// last posted ID is also empty.
    		StoreApi.getInstance().requestTerminal(new RegisterCallback(this, regId));
    	} else {
    		DebugLog.log("CCPL GCM CHECK", "Device already registered, registration ID=" + regId);
    	}
    }
}
