/*
 * Delivers a cached response from ApiRequestTask on the handler's thread: closes the dialog when
 * one exists and is showing, then hands the raw cached string to onComplete without the status and
 * JSON checks that ApiResultRunnable applies.
 */
package jp.obtenor.app.ccpl.themestore.download;

class ApiSuccessRunnable implements Runnable {
    final ApiRequestTask task;
    final String response;

    ApiSuccessRunnable(ApiRequestTask task, String response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        if (task.dialog != null && task.dialog.isShowing()) {
            try {
                task.dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        task.callback.onComplete(response);
    }
}
