/*
 * Posted by ApiRequestTask when the server answers with an HTTP status other than 200; it closes
 * the progress dialog if showing and passes that raw HTTP status, e.g. 404, to onFailure as the
 * code.
 */
package jp.obtenor.app.ccpl.themestore.download;

class ApiFailureRunnable implements Runnable {
    final ApiRequestTask task;
    final int statusCode;

    ApiFailureRunnable(ApiRequestTask task, int statusCode) {
        this.task = task;
        this.statusCode = statusCode;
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
        task.callback.onFailure(statusCode);
    }
}
