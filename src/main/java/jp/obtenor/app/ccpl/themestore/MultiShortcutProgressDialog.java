/*
 * ProgressDialog subclass that MultiShortcutSetupActivity builds with a ready-made LinearLayout
 * and layout params; onCreate installs that layout as the dialog's whole content.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * Progress dialog that shows a layout supplied by the caller instead of its own progress view.
 */
class MultiShortcutProgressDialog extends ProgressDialog {

    final MultiShortcutSetupActivity shortcutActivity;
    final LinearLayout layout;
    final WindowManager.LayoutParams layoutParams;

    MultiShortcutProgressDialog(MultiShortcutSetupActivity shortcutActivity, Context context, LinearLayout layout, WindowManager.LayoutParams layoutParams) {
        // The context is what the dialog window is created with; the activity reference is kept
        // separately.
        super(context);
        this.shortcutActivity = shortcutActivity;
        this.layout = layout;
        // The layout must have no parent view when onCreate installs it, or adding it to the
        // dialog fails.
        this.layoutParams = layoutParams;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so this content replaces the view the base dialog set up.
        setContentView(layout,layoutParams);
    }

}
