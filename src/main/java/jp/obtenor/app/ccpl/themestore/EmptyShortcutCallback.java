/*
 * A dialog listener whose left, center and right callbacks all do nothing; the stored activity is
 * never read here.
 */
package jp.obtenor.app.ccpl.themestore;

class EmptyShortcutCallback implements MessageDialogListener {

    final MultiShortcutSetupActivity activity;

    EmptyShortcutCallback(MultiShortcutSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeft() {

    }

    @Override
    public void onCenter() {

    }

    @Override
    public void onRight() {

    }
}
