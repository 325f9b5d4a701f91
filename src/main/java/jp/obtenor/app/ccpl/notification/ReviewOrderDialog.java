/*
 * Builds the review prompt as a centered dialog with a transparent window background at 90% of
 * screen width, and wires its views to small listener classes that read this fragment's callback
 * field. The opt-out checkbox and its label save the preference on their own. The feedback and
 * store buttons and any dismissal are passed to the callback, and each is silently dropped while
 * no callback is set.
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

public class ReviewOrderDialog extends DialogFragment {

    /**
     * Null until setCallback is called; a fragment the system recreates starts with it null again.
     */
    ReviewOrderCallback callback;

    public void setCallback(ReviewOrderCallback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog res = super.onCreateDialog(savedInstanceState);
        res.setContentView(R.layout.dialog_notification_review_order);
        CheckBox cb = (CheckBox) res.findViewById(R.id.cb_not_again);
        cb.setOnCheckedChangeListener(new NotAgainCheckListener(this, cb));
        res.findViewById(R.id.tv_not_again).setOnClickListener(new NotAgainClickListener(this, cb));
        res.findViewById(R.id.btn_send_fb).setOnClickListener(new FeedbackClickListener(this));
        res.findViewById(R.id.btn_go_market).setOnClickListener(new MarketClickListener(this));
        // Taps outside the dialog no longer close it.
        res.setCanceledOnTouchOutside(false);
        res.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        WindowManager.LayoutParams lp = res.getWindow().getAttributes();
        res.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The cast truncates to whole pixels, e.g. a 1080 px wide screen gives 972.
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
