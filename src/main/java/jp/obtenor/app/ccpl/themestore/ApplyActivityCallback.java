/*
 * Finishes the theme-apply activity when the message dialog's left button is pressed; the center
 * and right buttons do nothing.
 */
package jp.obtenor.app.ccpl.themestore;

class ApplyActivityCallback implements MessageDialogListener {
    final ApplyCocoPPaThemeActivity activity;

    ApplyActivityCallback(ApplyCocoPPaThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeft() {
        activity.finish();
    }

    @Override
    public void onCenter() {

    }

    @Override
    public void onRight() {

    }
}
