/*
 * Completion dialog shown over MultiShortcutSetupActivity; the finish and continue buttons are
 * handed to FinishButtonListener and ContinueButtonListener, each with this dialog. Whenever
 * onDismiss runs, an alarm is scheduled through NotificationHelper if ThemerPrefs says the review
 * popup is due. The no-argument constructor leaves activity null for fragment re-creation, and
 * lacksData reports that case.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;
import jp.obtenor.app.ccpl.notification.NotificationHelper;

/**
 * Completion dialog: hides the icon, link, app and checkbox views, shows the completion text, and
 * offers finish and continue.
 */
public class MultiShortcutFinishDialog extends BaseDialogFragment {

    final MultiShortcutSetupActivity activity;

    public MultiShortcutFinishDialog() {
        this(null);
    }

    MultiShortcutFinishDialog(MultiShortcutSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    protected boolean lacksData() {
        // The activity is also the context that onDismiss passes when it schedules the alarm.
        return activity == null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The views are looked up on this dialog, so these ids must exist in
        // dialog_shortcut_add_finish2.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setContentView(R.layout.dialog_shortcut_add_finish2);
        // Unlike the other finish dialogs, even the setup icon is hidden, so no icon is shown at
        // all.
        dialog.findViewById(R.id.iv_setup_icon).setVisibility(View.GONE);
        dialog.findViewById(R.id.iv_link).setVisibility(View.GONE);
        dialog.findViewById(R.id.layout_app).setVisibility(View.GONE);
        ((TextView) dialog.findViewById(R.id.tv_description)).setText(
                getString(R.string.shortcut_setup_complete_description));
        dialog.findViewById(R.id.layout_check).setVisibility(View.GONE);

        View finishButton = dialog.findViewById(R.id.btn_finish);
        finishButton.setOnClickListener(new FinishButtonListener(this));
        View continueButton = dialog.findViewById(R.id.btn_continue);
        continueButton.setOnClickListener(new ContinueButtonListener(this));
        return dialog;
    }



    @Override
    public void onDismiss(DialogInterface dialog) {
        if(ThemerPrefs.shouldShowReviewPopup()){
            // Calendar.getInstance gives the current time in the default time zone, which is the
            // base the seconds are added to.
            Calendar cal = Calendar.getInstance();
            // (60 * 3) / 60 is 3, so the alarm goes off 3 seconds from now.
            cal.add(Calendar.SECOND, (60 * 3) / 60);
            // Scheduled before super.onDismiss and only when shouldShowReviewPopup is true.
            NotificationHelper.scheduleAlarm(activity, cal, 4, "review_order");
        }
        super.onDismiss(dialog);
    }


}
