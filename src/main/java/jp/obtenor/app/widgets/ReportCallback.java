/*
 * Receives the outcome of a crash report sent by CrashReporter; neither a success result nor a
 * failure status code triggers any action.
 */
package jp.obtenor.app.widgets;

import jp.obtenor.app.ccpl.themestore.download.ApiCallback;

class ReportCallback implements ApiCallback {
    final CrashReporter reporter;

    ReportCallback(CrashReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onComplete(Object result) {

    }

    @Override
    public void onFailure(int statusCode) {

    }
}
