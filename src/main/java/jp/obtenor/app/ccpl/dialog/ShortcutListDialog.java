/*
 * Dialog that lists shortcut activities for the user to choose from. All its state comes through
 * the constructor, not fragment arguments: the host activity, the list, the scale pivot and the
 * selection listener. onCreateDialog attaches ShortcutAdapter and ShortcutListItemClickListener to
 * the list view. The dialog dismisses itself in onPause, so it never stays open after the screen
 * is left.
 */
package jp.obtenor.app.ccpl.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import jp.obtenor.app.widgets.R;

public class ShortcutListDialog extends BaseDialogFragment {
    List<ResolveInfo> shortcuts;
    PackageManager packageManager;
    LayoutInflater inflater;
    /**
     * Pivot fractions of the dialog's own size; 0.5 and 0.5 scale from the center.
     */
    private float pivotX =0, pivotY =0;
    private TextView titleView;
    private Activity activity;
    ShortcutSelectListener listener;

    /**
     * The activity must be non-null, since the inflater and package manager are read from it
     * straight away.
     */
    public ShortcutListDialog(Activity activity, List<ResolveInfo> shortcuts, float pivotX, float pivotY, ShortcutSelectListener listener) {
        this.activity = activity;
        inflater = this.activity.getLayoutInflater();
        this.shortcuts = shortcuts;
        this.packageManager = this.activity.getPackageManager();
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setContentView(R.layout.dialog_simple_list);

        ListView lvShortcuts = (ListView) dialog.findViewById(R.id.list_view);
        titleView = (TextView) dialog.findViewById(R.id.title);
        lvShortcuts.setAdapter(new ShortcutAdapter(this, getActivity(), shortcuts));
        lvShortcuts.setOnItemClickListener(new ShortcutListItemClickListener(this));

        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout_main);
        // The animation scales from 0 to full size over 300 ms around the pivot, measured relative
        // to the animated view.
        ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
        animation.setDuration(300);
        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }
}
