/*
 * Handles a parsed API reply on the handler's thread: closes the dialog, then branches on the
 * reply's status field. Status 0 is success: Terminal replies update ThemerPrefs, and other
 * replies must themselves parse as JSON before being cached and passed to onComplete. Nonzero
 * statuses map to failure code 2 or to a notice.
 */
package jp.obtenor.app.ccpl.themestore.download;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.tutorial.SelectThemeActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ApiResultRunnable implements Runnable {
    final ApiRequestTask task;
    final int status;
    final JSONObject json;
    final String result;

    ApiResultRunnable(ApiRequestTask task, int status, JSONObject json, String result) {
        this.task = task;
        this.status = status;
        this.json = json;
        this.result = result;
    }

    @Override
    public void run() {
        if (task.dialog.isShowing()) {
            try {
                task.dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (status != 0) {
            // Status 99 only clears the terminal-done flag; no callback method is invoked for it.
            if (status == 99) {
                ThemerPrefs.setTerminalApiDone(false);

            } else if (status == 98) {
                // Status 98 shows a notice built from end_time; the callback hears code 2 only
                // when the context is a SelectThemeActivity, and a missing end_time is only
                // logged.
                try {
                    String endTime = json.getString("end_time");
                    task.store.showNotice(task.context, endTime);
                    if (task.context instanceof SelectThemeActivity) {
                        task.callback.onFailure(2);
                    }
                } catch (Exception e) {
                    DebugLog.logError("", "", e);
                }
            } else {

                task.callback.onFailure(2);

            }
        } else {
            try {
                if (task.endpoint.equals("Terminal")) {
                    DebugLog.log("terminalresponse", result);
                    ThemerPrefs.setTerminalApiDone(true);

                    // A parsed id of 0 leaves the stored terminal id unchanged.
                    long next = task.store.parseTerminalId(result);
                    if (next != 0) {
                        ThemerPrefs.setTerminalId(next);
                    }

                    ThemerPrefs.setLastSentThemeVersion(2);
                    ThemerPrefs.setTrackingApps(result);
                    task.callback.onComplete(result);

                } else {
                    // throws JSONException if the result is not JSON
                    new JSONObject(result);
                    // Only results that parsed as JSON reach the cache, stored under the same
                    // params and endpoint that getCache is given.
                    if (task.useCache) {
                        task.store.putCache(task.params, task.endpoint, result);
                    }
                    task.callback.onComplete(result);
                }
            } catch (JSONException jsone) {
                DebugLog.log("api", jsone.toString());
                task.callback.onFailure(3);
            }
        }
    }
}
