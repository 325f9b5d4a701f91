/*
 * Shows a sheet at the bottom of the screen for choosing the badge corner, with four tappable
 * corner layouts of which exactly one is shown selected. It loads the stored position from
 * BadgePreferences. Each corner tap updates the field position, copies it into the host
 * BadgeSettingActivity and asks for a preview update. Only BadgePositionOkListener stores
 * position; Cancel or a tap on the root area leaves the preference untouched. Each dismissal calls
 * the activity's refresh while the fragment is added.
 */
package jp.obtenor.app.ccpl.preferences.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.preferences.BadgePreferences;
import jp.obtenor.app.ccpl.preferences.activity.BadgeSettingActivity;

public class BadgePositionDialog extends DialogFragment implements View.OnClickListener {

    private LinearLayout topLeftLayout;
    private LinearLayout topRightLayout;
    private LinearLayout bottomRightLayout;
    private LinearLayout bottomLeftLayout;
    /**
     * Corner code: 0 is bottom-right, 1 top-right, 2 bottom-left and 3 top-left.
     * BadgePositionOkListener reads it when saving.
     */
    int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        // A clear background, full width and bottom gravity make the panel appear as a sheet along
        // the lower edge of the screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        params.width = (int)(getResources().getDisplayMetrics().widthPixels*1.0);
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);

        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogSlideUpAnimation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_badge_position, container, false);

        position = BadgePreferences.getBadgePosition(getActivity());

        topLeftLayout     = (LinearLayout) view.findViewById(R.id.layout_topleft);
        topRightLayout    = (LinearLayout) view.findViewById(R.id.layout_topright);
        bottomLeftLayout  = (LinearLayout) view.findViewById(R.id.layout_bottomleft);
        bottomRightLayout = (LinearLayout) view.findViewById(R.id.layout_bottomright);

        topRightLayout .setOnClickListener(this);
        topLeftLayout.setOnClickListener(this);
        bottomLeftLayout .setOnClickListener(this);
        bottomRightLayout.setOnClickListener(this);

        // Marks the stored corner. Code 3 and any code outside 0 to 2 fall to top-left; for
        // example, a stored 7 shows top-left while position stays 7 until a corner is tapped.
        switch (position) {
            case 0 :
                bottomRightLayout.setSelected(true);
                break;
            case 1 :
                topRightLayout.setSelected(true);
                break;
            case 2 :
                bottomLeftLayout.setSelected(true);
                break;
            default :
                topLeftLayout.setSelected(true);
        }

        view.findViewById(R.id.btn_cancel).setOnClickListener(new BadgePositionCancelListener(this));



        view.findViewById(R.id.btn_ok).setOnClickListener(new BadgePositionOkListener(this));

        // A tap on the surrounding root area dismisses the dialog without saving.
        view.findViewById(R.id.root).setOnClickListener(new BadgePositionRootListener(this));

        // Setting a listener, even null, makes the main panel clickable, so taps inside it are
        // consumed instead of reaching the root and closing the dialog.
        view.findViewById(R.id.main).setOnClickListener(null);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Clears the other three corners and selects the tapped one, so only one stays selected.
        // It then copies the new code into the activity and updates its preview; the preference is
        // written only on OK. For example, tapping top-right sets position to 1.
        switch (v.getId()) {

            case R.id.layout_topleft:
                bottomRightLayout.setSelected(false);
                bottomLeftLayout.setSelected(false);
                topLeftLayout.setSelected(true);
                topRightLayout.setSelected(false);
                position = 3;
                break;

            case R.id.layout_topright:
                bottomRightLayout.setSelected(false);
                bottomLeftLayout.setSelected(false);
                topLeftLayout.setSelected(false);
                topRightLayout.setSelected(true);
                position = 1;
                break;

            case R.id.layout_bottomleft:
                bottomRightLayout.setSelected(false);
                bottomLeftLayout.setSelected(true);
                topLeftLayout.setSelected(false);
                topRightLayout.setSelected(false);
                position = 2;
                break;

            case R.id.layout_bottomright:
                bottomRightLayout.setSelected(true);
                bottomLeftLayout.setSelected(false);
                topLeftLayout.setSelected(false);
                topRightLayout.setSelected(false);
                position = 0;
                break;
        }
        ((BadgeSettingActivity)getActivity()).position = position;
        ((BadgeSettingActivity)getActivity()).updatePreview();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // This guard is needed because getActivity can be null once the fragment is detached.
        if (isAdded()) {
            ((BadgeSettingActivity)getActivity()).refresh();
        }
    }
}
