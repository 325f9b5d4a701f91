/*
 * Shows a centered, title-less dialog with a grid of Material icons and see-now and later actions.
 * The icon list travels in the fragment arguments, set by newInstance and read back in
 * onCreateDialog, so it is still there when the system recreates the fragment. The callback field
 * is not kept that way and must be set again. Later and dismissal are reported to the callback,
 * and each is skipped while it is null.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import java.util.ArrayList;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.search.MaterialGridAdapter;

public class UtilizationDialog extends DialogFragment {

    UtilizationDialogCallback callback;
    ArrayList<Material> icons;

    public static UtilizationDialog newInstance(ArrayList<Material> icons) {
        UtilizationDialog fragment = new UtilizationDialog();
        Bundle args = new Bundle();
        // This key must match the one read back in onCreateDialog.
        args.putParcelableArrayList("key_icon_list", icons);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(UtilizationDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle b = getArguments();
        // Arguments are null when the fragment was built without newInstance, and icons then stays
        // null.
        if (b != null) {
            icons =  b.getParcelableArrayList("key_icon_list");
        }

        Dialog res = super.onCreateDialog(savedInstanceState);
        // The layout is the whole panel: no empty title bar above it.
        res.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Content goes in only after the feature request above, because Android rejects feature
        // requests once content is set.
        res.setContentView(R.layout.dialog_notification_utilization);
        res.findViewById(R.id.btn_see_right_now).setOnClickListener(new UtilizationSeeNowListener(this));
        res.findViewById(R.id.tv_later).setOnClickListener(new UtilizationLaterListener(this));
        GridView gv = (GridView) res.findViewById(R.id.gv_icons);
        // An empty list, like a null one, leaves the grid without an adapter, so the grid shows
        // nothing.
        if (icons != null && icons.size() > 0) {
            gv.setAdapter(new MaterialGridAdapter(getActivity(), icons, "icon", new SearchItemClickListener(this)));
        }
        res.setCanceledOnTouchOutside(false);
        res.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        WindowManager.LayoutParams lp = res.getWindow().getAttributes();
        res.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
