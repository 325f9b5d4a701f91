/*
 * Shows the result of setting up an icon: the new icon taken from the setup dialog's image view,
 * the app bitmap if one was given, and finish and continue buttons. Dialog types 1 and 5 hide the
 * checkbox row. When the view is destroyed for type 1 and ThemerPrefs allows it, an alarm for the
 * review notification is scheduled.
 */
package jp.obtenor.app.ccpl.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.notification.NotificationHelper;

public class SetupCompleteDialog extends BaseDialogFragment {
    final SetupIconDialog host;
    final Bitmap icon;

    /**
     * The no-argument constructor leaves host and icon null, and lacksData then reports true.
     */
    public SetupCompleteDialog() {
        this(null, null);
    }

    SetupCompleteDialog(SetupIconDialog host, Bitmap bitmap) {
        this.host = host;
        this.icon = bitmap;
    }

    @Override
    protected boolean lacksData() {
        return this.host == null;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        dialog.setContentView(R.layout.dialog_shortcut_add_finish2);
        ((ImageView) dialog.findViewById(R.id.iv_setup_icon)).setImageDrawable(this.host.setupIconView.getDrawable());
        ImageView appIcon = (ImageView) dialog.findViewById(R.id.iv_app_icon);
        // Without a bitmap, the app icon view keeps whatever image the layout gives it.
        if (this.icon != null) {
            appIcon.setImageBitmap(this.icon);
        }
        if (this.host.dialogType == 1 || this.host.dialogType == 5) {
            dialog.findViewById(R.id.layout_check).setVisibility(View.GONE);
        }
        ((TextView) dialog.findViewById(R.id.tv_description)).setText(getString(R.string.shortcut_setup_complete_description));
        dialog.findViewById(R.id.btn_finish).setOnClickListener(new FinishClickListener(this));
        dialog.findViewById(R.id.btn_continue).setOnClickListener(new ContinueClickListener(this));
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // The check requires a host, dialog type 1 and a true result from shouldShowReviewPopup.
        if (this.host != null && this.host.dialogType == 1 && ThemerPrefs.shouldShowReviewPopup()) {
            // schedule the review notification three seconds from now
            Calendar calendar = Calendar.getInstance();
            calendar.add(13, 3);
            NotificationHelper.scheduleAlarm(getActivity(), calendar, 4, "review_order");
        }
        // The alarm is scheduled before super.onDestroyView runs, while getActivity() is still
        // used for the alarm.
        super.onDestroyView();
    }
}
