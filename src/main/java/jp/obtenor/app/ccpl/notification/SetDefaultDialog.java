/*
 * Builds the set-default prompt as a centered dialog at 90% of screen width, choosing between two
 * layouts, and wires its views to listener classes that read this fragment's callback field. The
 * opt-out checkbox and its label save the preference themselves. OK, later and dismissal go to the
 * callback and are dropped while it is null.
 */
package jp.obtenor.app.ccpl.notification;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.store.LauncherUtils;

public class SetDefaultDialog extends DialogFragment {

    SetDefaultCallback callback;

    public void setCallback(SetDefaultCallback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog res = super.onCreateDialog(savedInstanceState);
        // Both layouts must contain cb_not_again, tv_not_again, btn_ok and tv_later, because the
        // lookups below are shared and a missing id makes findViewById return null.
        res.setContentView(LauncherUtils.canOpenHomeSettings() ? R.layout.dialog_notification_set_default_lolipop : R.layout.dialog_notification_set_default);
        CheckBox cb = (CheckBox) res.findViewById(R.id.cb_not_again);
        cb.setOnCheckedChangeListener(new SetDefaultCheckListener(this, cb));
        res.findViewById(R.id.tv_not_again).setOnClickListener(new SetDefaultNotAgainListener(this, cb));
        res.findViewById(R.id.btn_ok).setOnClickListener(new SetDefaultOkListener(this));
        res.findViewById(R.id.tv_later).setOnClickListener(new SetDefaultLaterListener(this));
        res.setCanceledOnTouchOutside(false);
        res.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        WindowManager.LayoutParams lp = res.getWindow().getAttributes();
        res.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // For example, a 720 px wide screen gives 648 px; the cast drops any fraction.
        lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        res.getWindow().setAttributes(lp);
        return res;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            callback.onDismissed();
        }
    }
}
