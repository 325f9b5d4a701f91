/*
 * Hosts the widget-change dialog. onResume shows a ChangeWidgetDialog once, built from the
 * "key_widget_category" extra and the "key_before_bmp" bitmap extra, and onCreate sets
 * purchaseInProgress.
 */
package jp.obtenor.app.ccpl.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.themestore.ThemeStoreActivity;

public class ParentWidgetDialogActivity extends ThemeStoreActivity {
    private ChangeWidgetDialog widgetDialog;
    /** Set while this screen hosts a possible purchase; screenName is the dialog's analytics name. */
    boolean purchaseInProgress;
    String screenName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        purchaseInProgress = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Showing the dialog only while widgetDialog is null keeps resumes of this instance from
        // stacking dialogs.
        if (widgetDialog == null) {
            Intent intent = getIntent();
            String category = intent.getStringExtra("key_widget_category");
            Bitmap bitmap = intent.getParcelableExtra("key_before_bmp");
            widgetDialog = ChangeWidgetDialog.newInstance(category, bitmap);
            widgetDialog.show(getFragmentManager(), "dialog");
        }
    }
}
