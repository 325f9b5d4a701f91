/*
 * Receives the theme-detail response requested by SelectThemeActivity.onItemClick. Both outcomes
 * clear the applying flag so taps work again. The response then either becomes a FirstThemeDialog
 * built from its JSON or a connection error.
 */
package jp.obtenor.app.ccpl.tutorial;

import jp.obtenor.app.ccpl.themestore.download.ApiCallback;

class FirstThemeCallback implements ApiCallback {
    final SelectThemeActivity activity;

    FirstThemeCallback(SelectThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object json) {
        activity.applying = false;
        FirstThemeDialog dialog = FirstThemeDialog.newInstance((String) json);
        try {
            // DialogFragment.show throws once the activity has saved its state; that exception is
            // only printed.
            dialog.show(activity.getFragmentManager(), "dialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode) {
        activity.applying = false;
        activity.showConnectionErrorWithCallback(statusCode, new FirstThemeErrorListener());
    }
}
