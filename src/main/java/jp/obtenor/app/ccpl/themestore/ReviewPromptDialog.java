/*
 * Shows a finish dialog with an ad slot and two buttons: one sends the kill broadcast and the
 * other only dismisses. When its view is torn down, it may schedule a review reminder alarm five
 * seconds later.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Calendar;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;
import jp.obtenor.app.ccpl.notification.NotificationHelper;
import jp.obtenor.app.ccpl.store.AdLoader;
import jp.obtenor.app.ccpl.store.AdSlot;

public class ReviewPromptDialog extends BaseDialogFragment {
    final IconDetailActivity activity;

    /**
     * The no-arg constructor leaves activity null, so lacksData reports true and onDestroyView
     * schedules nothing.
     */
    public ReviewPromptDialog() {
        this(null);
    }

    ReviewPromptDialog(IconDetailActivity iconDetailActivity) {
        activity = iconDetailActivity;
    }

    @Override
    protected boolean lacksData() {
        return activity == null;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog;
        LinearLayout linearLayout;
        dialog = super.onCreateDialog(bundle);
        // Reuses the shortcut finish layout, hiding its check and icon-link rows and making its ad
        // area visible before the ad is loaded into it.
        dialog.setContentView(R.layout.dialog_shortcut_add_finish2);
        dialog.findViewById(R.id.layout_check).setVisibility(View.GONE);
        dialog.findViewById(R.id.layout_icon_link).setVisibility(View.GONE);
        linearLayout = (LinearLayout)dialog.findViewById(R.id.layout_ad);
        linearLayout.setVisibility(View.VISIBLE);
        AdLoader.showAd(getActivity(), linearLayout, AdSlot.COMPLETE);
        Button button = (Button)dialog.findViewById(R.id.btn_finish);
        button.setText(getString(R.string.back_hs));
        button.setOnClickListener(new ReviewFinishClickListener(this));
        dialog.findViewById(R.id.btn_continue).setOnClickListener(new ReviewDismissClickListener(this));
        return dialog;

    }

    @Override
    public void onDestroyView() {
        // Needs both an activity and a true preference check. For example, a view destroyed at
        // 10:00:00 gets an alarm at 10:00:05 with 4 and the tag review_order.
        if (activity != null && ThemerPrefs.shouldShowReviewPopup()) {
            Calendar now = Calendar.getInstance();
            now.add(Calendar.SECOND, 5);
            NotificationHelper.scheduleAlarm(activity, now, 4, "review_order");
        }
        super.onDestroyView();
    }
}
