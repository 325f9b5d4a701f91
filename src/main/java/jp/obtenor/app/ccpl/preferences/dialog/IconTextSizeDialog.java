/*
 * Lets the user pick a small, medium or large icon label size for the workspace or the drawer,
 * previewing it on IconEditActivity's label. onCreateView tints the sample texts with the current
 * label color and highlights the stored size. onClick stores the chosen dimension in
 * selectedTextSize and resizes the preview, and ApplyTextSizeListener saves it on OK. Every
 * dismissal asks the host to refresh.
 */
package jp.obtenor.app.ccpl.preferences.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.preferences.HomescreenPreferences;
import jp.obtenor.app.ccpl.preferences.activity.IconEditActivity;

/**
 * Dialog for text size
 */
public class IconTextSizeDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Chosen size in pixels from Resources.getDimension. It stays -1 until a size is tapped, which
     * ApplyTextSizeListener treats as nothing to save.
     */
    float selectedTextSize = -1;

    private LinearLayout smallOption, mediumOption, largeOption;

    /**
     * Label owned by IconEditActivity, whose size this dialog changes directly as a preview.
     */
    private TextView previewText;

    private Resources resources;

    /**
     * Set from IconEditActivity and read by ApplyTextSizeListener to pick the workspace or drawer
     * key.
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
        lp.width = (int) (getResources().getDisplayMetrics().widthPixels);
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(lp);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogSlideUpAnimation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Requires IconEditActivity as host, since both isWorkspace and previewText come from it.
        isWorkspace = ((IconEditActivity) getActivity()).isWorkspace;
        View view = inflater.inflate(R.layout.dialog_icon_text_size, container, false);
        previewText = ((IconEditActivity) getActivity()).previewText;

        // The sample labels use the stored text color for the current mode, so they look like the
        // real labels.
        int color = isWorkspace ? HomescreenPreferences.getIconTextColor(getActivity()) : HomescreenPreferences.getIconTextColorDrawer(getActivity());
        ((TextView) view.findViewById(R.id.text_small)).setTextColor(color);
        ((TextView) view.findViewById(R.id.text_medium)).setTextColor(color);
        ((TextView) view.findViewById(R.id.text_large)).setTextColor(color);
        // The sample texts and their option rows share cases in onClick, so tapping either one
        // selects a size.
        view.findViewById(R.id.text_small).setOnClickListener(this);
        view.findViewById(R.id.text_medium).setOnClickListener(this);
        view.findViewById(R.id.text_large).setOnClickListener(this);


        resources = getActivity().getResources();

        smallOption = (LinearLayout) view.findViewById(R.id.small);
        mediumOption = (LinearLayout) view.findViewById(R.id.medium);
        largeOption = (LinearLayout) view.findViewById(R.id.large);
        // Uses exact float comparison against the workspace small and large dimensions in both
        // modes, and any other stored value highlights medium.
        float size = isWorkspace ? HomescreenPreferences.getIconTextSize(getActivity()) : HomescreenPreferences.getIconTextSizeDrawer(getActivity());
        if (size == (resources.getDimension(R.dimen.workspace_icon_text_size_small))) {
            smallOption.setSelected(true);
            mediumOption.setSelected(false);
            largeOption.setSelected(false);
        } else if (size == (resources.getDimension(R.dimen.workspace_icon_text_size_large))) {
            smallOption.setSelected(false);
            mediumOption.setSelected(false);
            largeOption.setSelected(true);
        } else {
            smallOption.setSelected(false);
            mediumOption.setSelected(true);
            largeOption.setSelected(false);
        }
        smallOption.setOnClickListener(this);
        mediumOption.setOnClickListener(this);
        largeOption.setOnClickListener(this);


        view.findViewById(R.id.btn_cancel).setOnClickListener(new CancelTextSizeListener(this));

        view.findViewById(R.id.btn_ok).setOnClickListener(new ApplyTextSizeListener(this));

        view.findViewById(R.id.root).setOnClickListener(new DismissOnClickListener(this));

        // The panel routes to onClick, where its id matches no case. The tap is consumed so root
        // does not dismiss, and an earlier pick, if any, is applied again.
        view.findViewById(R.id.main).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.small:
            case R.id.text_small:
                // getDimension converts the dimension resource to pixels, which matches the
                // COMPLEX_UNIT_PX unit used for the preview below.
                selectedTextSize = resources.getDimension(R.dimen.workspace_icon_text_size_small);
                smallOption.setSelected(true);
                mediumOption.setSelected(false);
                largeOption.setSelected(false);
                break;
            case R.id.medium:
            case R.id.text_medium:
                selectedTextSize = resources.getDimension(R.dimen.workspace_icon_text_size);
                smallOption.setSelected(false);
                mediumOption.setSelected(true);
                largeOption.setSelected(false);
                break;
            case R.id.large:
            case R.id.text_large:
                selectedTextSize = resources.getDimension(R.dimen.workspace_icon_text_size_large);
                smallOption.setSelected(false);
                mediumOption.setSelected(false);
                largeOption.setSelected(true);
                break;
        }
        // Skipped while selectedTextSize is still -1, for example on a panel tap before any option
        // is chosen, so the preview keeps its size.
        if (selectedTextSize > 0) {
            previewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Refreshes the host after any dismissal while still attached, since getActivity() is null
        // once detached.
        if (isAdded())
            ((IconEditActivity) getActivity()).refresh();
    }
}
