/*
 * Dialog listener that finishes ThemeStoreActivity when the right button is chosen; left and
 * center do nothing.
 */
package jp.obtenor.app.ccpl.themestore;

class FinishCallback implements MessageDialogListener {
    
    final ThemeStoreActivity activity;

    
    FinishCallback(ThemeStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRight() {
        activity.finish();
    }

    @Override
    public void onLeft() {
    }

    @Override
    public void onCenter() {
    }
}
