/*
 * Shows a sheet at the bottom of the screen for choosing the badge shape, with circle, square and
 * rounded choices. Each choice is an AutoScaleView holding an inner icon layout. The dialog starts
 * from the shape stored in BadgePreferences. A tap on either the layout or its icon selects that
 * pair, updates the field shape, copies it into the host BadgeSettingActivity and updates its
 * preview. Only BadgeShapeOkListener stores shape; Cancel and root taps just dismiss, and each
 * dismissal asks the activity to refresh while the fragment is added.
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
import jp.obtenor.app.ccpl.widget.AutoScaleView;

public class BadgeShapeDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Each choice has an outer AutoScaleView and an inner icon, which are selected or cleared
     * together so both show the same state.
     */
    private AutoScaleView circleLayout;
    private AutoScaleView squareLayout;
    private AutoScaleView roundLayout;
    private LinearLayout  circleIcon;
    private LinearLayout  squareIcon;
    private LinearLayout  roundIcon;

    /**
     * Shape code: 0 is rounded, 1 square and 2 circle. BadgeShapeOkListener saves it.
     */
    int shape;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.StoreTheme);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        // A transparent background, full width and bottom gravity make the panel appear as a
        // bottom sheet.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        params.width = (int)(getResources().getDisplayMetrics().widthPixels*1.0);
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);

        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogSlideUpAnimation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_badge_shape, container, false);

        circleLayout = (AutoScaleView) view.findViewById(R.id.layout_circle);
        squareLayout = (AutoScaleView) view.findViewById(R.id.layout_square);
        roundLayout  = (AutoScaleView) view.findViewById(R.id.layout_round);
        circleIcon   = (LinearLayout)  view.findViewById(R.id.circle);
        squareIcon   = (LinearLayout)  view.findViewById(R.id.square);
        roundIcon    = (LinearLayout) view.findViewById(R.id.rounded);

        shape = BadgePreferences.getBadgeShape(getActivity());

        // Codes 1 and 2 select square and circle. Code 0 and any other stored value select
        // rounded, while shape keeps the stored number until a tap.
        switch (shape) {
            case 1:
                            squareIcon.setSelected(true);
                            squareLayout.setSelected(true);
                break;

            case 2:
                            circleIcon.setSelected(true);
                            circleLayout.setSelected(true);
                break;

            default:
                            roundIcon.setSelected(true);
                            roundLayout.setSelected(true);
                break;
        }

        // Both the outer layout and its icon take taps, so a touch on either selects the same
        // shape.
        circleLayout.setOnClickListener(this);
        squareLayout.setOnClickListener(this);
        roundLayout .setOnClickListener(this);
        circleIcon  .setOnClickListener(this);
        squareIcon  .setOnClickListener(this);
        roundIcon   .setOnClickListener(this);

        view.findViewById(R.id.btn_cancel).setOnClickListener(new BadgeShapeCancelListener(this));



        view.findViewById(R.id.btn_ok).setOnClickListener(new BadgeShapeOkListener(this));

        // A root tap dismisses without saving. The null listener on the main panel still makes it
        // clickable, so taps inside it do not reach the root.
        view.findViewById(R.id.root).setOnClickListener(new BadgeShapeRootListener(this));

        view.findViewById(R.id.main).setOnClickListener(null);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Each case pairs a layout id with its icon id and leaves exactly one pair selected. For
        // example, tapping the square icon clears circle and rounded and sets shape to 1. The code
        // is then pushed to the activity for a live preview but is not stored.
        switch (v.getId()) {

            case R.id.layout_circle:
            case R.id.circle:
                circleLayout.setSelected(true);
                circleIcon  .setSelected(true);
                squareLayout.setSelected(false);
                squareIcon  .setSelected(false);
                roundLayout .setSelected(false);
                roundIcon   .setSelected(false);
                shape = 2;
                break;

            case R.id.layout_square:
            case R.id.square:
                circleLayout.setSelected(false);
                circleIcon  .setSelected(false);
                squareLayout.setSelected(true);
                squareIcon  .setSelected(true);
                roundLayout .setSelected(false);
                roundIcon   .setSelected(false);
                shape = 1;
                break;

            case R.id.layout_round:
            case R.id.rounded:
                circleLayout.setSelected(false);
                circleIcon  .setSelected(false);
                squareLayout.setSelected(false);
                squareIcon  .setSelected(false);
                roundLayout .setSelected(true);
                roundIcon   .setSelected(true);
                shape = 0;
                break;
        }
        ((BadgeSettingActivity)getActivity()).shape = shape;
        ((BadgeSettingActivity)getActivity()).updatePreview();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // getActivity can be null after detach, hence the isAdded check.
        if (isAdded()) {
            ((BadgeSettingActivity)getActivity()).refresh();
        }
    }
}
