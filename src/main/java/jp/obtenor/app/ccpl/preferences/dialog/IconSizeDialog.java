/*
 * Lets the user choose small, medium or large icons for the workspace or the drawer, resizing
 * IconEditActivity's preview icon on each tap. onCreateView highlights the option that matches the
 * stored pixel size, onClick records the choice in selectedSize and resizes the preview, and
 * ApplySizeListener saves it on OK. Cancel, OK and taps outside the panel all dismiss, and
 * onDismiss asks the host to refresh.
 */
package jp.obtenor.app.ccpl.preferences.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.preferences.HomescreenPreferences;
import jp.obtenor.app.ccpl.preferences.activity.IconEditActivity;
import jp.obtenor.app.ccpl.widget.SquareLayout;

/**
 * Dialog for icon size
 */
public class IconSizeDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Index of the tapped option: 1 small, 2 medium, 3 large. The value -1 means nothing was
     * tapped, which ApplySizeListener treats as no change.
     */
    int selectedSize = -1;

    private LinearLayout smallOption, mediumOption, largeOption;

    private SquareLayout iconPreview;

    private Resources resources;

    /**
     * Copied from IconEditActivity in onCreateView. It picks the workspace or drawer dimensions
     * here and the preference key in ApplySizeListener.
     */
    boolean isWorkspace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Full width at the bottom edge with a slide-up animation, the same sheet setup that
        // ColorPickerDialog and IconTextSizeDialog use.
        lp.width = (int) (getResources().getDisplayMetrics().widthPixels);
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(lp);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogSlideUpAnimation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Requires IconEditActivity as host, since the cast throws ClassCastException under any
        // other activity.
        isWorkspace = ((IconEditActivity) getActivity()).isWorkspace;
        View view = inflater.inflate(R.layout.dialog_icon_size, container, false);
        iconPreview = ((IconEditActivity) getActivity()).previewIcon;

        resources = getActivity().getResources();

        smallOption = (LinearLayout) view.findViewById(R.id.small);
        mediumOption = (LinearLayout) view.findViewById(R.id.medium);
        largeOption = (LinearLayout) view.findViewById(R.id.large);
        // The stored pixel size for the current mode is matched against the small and large
        // dimensions, and any other value, medium included, highlights medium. For example, a
        // stored size equal to n_l_icon_size_drawer in drawer mode selects large.
        int size = isWorkspace ? HomescreenPreferences.getIconSizePixels(getActivity()) : HomescreenPreferences.getIconSizeDrawerPixels(getActivity());
        if (size == (isWorkspace ? getActivity().getResources().getDimensionPixelSize(R.dimen.n_s_icon_size) : getActivity().getResources().getDimensionPixelSize(R.dimen.n_s_icon_size_drawer))) {
            smallOption.setSelected(true);
            mediumOption.setSelected(false);
            largeOption.setSelected(false);
        } else if (size == (isWorkspace ? getActivity().getResources().getDimensionPixelSize(R.dimen.n_l_icon_size) : getActivity().getResources().getDimensionPixelSize(R.dimen.n_l_icon_size_drawer))) {
            smallOption.setSelected(false);
            mediumOption.setSelected(false);
            largeOption.setSelected(true);
        } else {
            smallOption.setSelected(false);
            mediumOption.setSelected(true);
            largeOption.setSelected(false);
        }
        // Each option is clickable both on its own view and on its layout_ container, and both ids
        // land in the same case of onClick.
        smallOption.setOnClickListener(this);
        mediumOption.setOnClickListener(this);
        largeOption.setOnClickListener(this);

        view.findViewById(R.id.layout_small).setOnClickListener(this);

        view.findViewById(R.id.layout_medium).setOnClickListener(this);

        view.findViewById(R.id.layout_large).setOnClickListener(this);


        view.findViewById(R.id.btn_cancel).setOnClickListener(new CancelSizeListener(this));

        view.findViewById(R.id.btn_ok).setOnClickListener(new ApplySizeListener(this));

        view.findViewById(R.id.root).setOnClickListener(new DismissSizeListener(this));

        // Setting even a null listener makes the panel clickable, so taps inside it are consumed
        // and never reach root's dismiss listener.
        view.findViewById(R.id.main).setOnClickListener(null);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.small:
            case R.id.layout_small:
                // Only the index is kept here, and the pixel size is looked up again below for the
                // preview.
                selectedSize = 1;
                smallOption.setSelected(true);
                mediumOption.setSelected(false);
                largeOption.setSelected(false);
                break;
            case R.id.medium:
            case R.id.layout_medium:
                selectedSize = 2;
                smallOption.setSelected(false);
                mediumOption.setSelected(true);
                largeOption.setSelected(false);
                break;
            case R.id.large:
            case R.id.layout_large:
                selectedSize = 3;
                smallOption.setSelected(false);
                mediumOption.setSelected(false);
                largeOption.setSelected(true);
                break;
        }
        if (selectedSize > 0) {
            // A new LinearLayout.LayoutParams replaces the preview's params, so any other layout
            // settings on the preview fall back to defaults.
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int size;
            // Maps the index to the pixel dimension for the current mode; for example, 2 in drawer
            // mode gives n_m_icon_size_drawer.
            switch (selectedSize) {
                case 1:
                    size = isWorkspace ? getActivity().getResources().getDimensionPixelSize(R.dimen.n_s_icon_size) : getActivity().getResources().getDimensionPixelSize(R.dimen.n_s_icon_size_drawer);
                    break;
                case 2:
                    size = isWorkspace ? getActivity().getResources().getDimensionPixelSize(R.dimen.n_m_icon_size) : getActivity().getResources().getDimensionPixelSize(R.dimen.n_m_icon_size_drawer);
                    break;
                case 3:
                    size = isWorkspace ? getActivity().getResources().getDimensionPixelSize(R.dimen.n_l_icon_size) : getActivity().getResources().getDimensionPixelSize(R.dimen.n_l_icon_size_drawer);
                    break;
                default:
                    size = getActivity().getResources().getDimensionPixelSize(R.dimen.n_m_icon_size);
            }
            params.width = size;
            params.height = size;
            iconPreview.setLayoutParams(params);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Refresh runs on every dismissal, saved or not, but only while attached, because
        // getActivity() is null after detaching.
        if (isAdded())
            ((IconEditActivity) getActivity()).refresh();
    }
}
