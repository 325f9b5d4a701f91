/*
 * Builds a bottom sheet around a color wheel with saturation/value and opacity bars. onCreateView
 * decides which target the sheet serves, from the host activity type and the argument flags. The
 * listener classes read the package-private mode flags and target views: PickerColorListener
 * previews each change, HexTextWatcher feeds typed values in, OkClickListener saves, and the
 * cancel and root listeners only dismiss. onDismiss then resets the host's text, status bar or
 * indicator views from stored preferences, which drops an unsaved preview; in badge mode it asks
 * BadgeSettingActivity to refresh instead.
 */
package jp.obtenor.app.ccpl.preferences.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.preferences.NotificationBarPreferences;
import jp.obtenor.app.ccpl.preferences.HomescreenPreferences;
import jp.obtenor.app.ccpl.preferences.BadgePreferences;
import jp.obtenor.app.ccpl.preferences.activity.BadgeSettingActivity;
import jp.obtenor.app.ccpl.preferences.activity.IconEditActivity;
import jp.obtenor.app.ccpl.preferences.activity.OnOffActivity;

/**
 * Bottom dialog that picks a color for the icon text, a badge, the page indicator or the notification bar.
 */
public class ColorPickerDialog extends DialogFragment {

    /**
     * Preview label borrowed from IconEditActivity and set only in icon text mode. Both the live
     * preview and OkClickListener read its color.
     */
    TextView iconText;

    /**
     * Indicator dot taken from OnOffActivity in indicator mode. PickerColorListener tints its
     * paint, and onDismiss replaces it with a new drawable.
     */
    ShapeDrawable indicatorDrawable;

    /**
     * Mode flags set once in onCreateView and read by the listener classes. Their combination
     * decides which preference key and which view each color goes to.
     */
    boolean isBadge = false;

    boolean isBadgeBackground = false;

    boolean isBadgeText = false;

    boolean isIndicator = false;

    boolean isStatusBar = false;

    /**
     * Copied from IconEditActivity. It selects the workspace or drawer keys for the icon text
     * color, and it stays false under any other host.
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
        // Full screen width and bottom gravity turn the window into a sheet along the lower edge,
        // and windowAnimations then applies the slide-up style.
        lp.width = (int) (getResources().getDisplayMetrics().widthPixels);
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(lp);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogSlideUpAnimation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The host type picks the source: IconEditActivity supplies isWorkspace, and
        // BadgeSettingActivity turns on badge mode.
        if (getActivity() instanceof IconEditActivity) {
            isWorkspace = ((IconEditActivity) getActivity()).isWorkspace;
        }

        if (getArguments() != null && getArguments().getBoolean("key_is_indicator", false)) {
            isIndicator = getArguments().getBoolean("key_is_indicator", false);
        }
        if(getActivity() instanceof BadgeSettingActivity){
            isBadge = true;
            // Background wins over text, because the text flag is read only when the background
            // flag is off, so at most one of the two is set. A badge with neither flag edits the
            // border color.
            isBadgeBackground = getArguments().getBoolean("key_is_badgebg", false);
            if(!isBadgeBackground)
                isBadgeText = getArguments().getBoolean("key_is_textcolor", false); 
        }
        if (getArguments() != null && getArguments().getBoolean("key_is_statusbar", false)) {
            isStatusBar = getArguments().getBoolean("key_is_statusbar", false);
        }

        final View view = inflater.inflate(R.layout.dialog_color_picker, container, false);
        // Badge mode needs no target view because its previews go through BadgeSettingActivity
        // setters, and status bar mode takes none either.
        if (!isBadge) {
            if (!isIndicator && !isStatusBar)
                iconText = ((IconEditActivity) getActivity()).previewText;
            else if(!isStatusBar)
                indicatorDrawable = ((OnOffActivity) getActivity()).indicatorDrawable;
        }

        final EditText editText = (EditText) view.findViewById(R.id.edittext);
        if (ThemerPrefs.isProductMode())
            editText.setVisibility(View.GONE);

        final ColorPicker picker = (ColorPicker) view.findViewById(R.id.picker);
        final SVBar svBar = (SVBar) view.findViewById(R.id.svbar);
        final OpacityBar opacityBar = (OpacityBar) view.findViewById(R.id.opacitybar);
        picker.addSVBar(svBar);
        picker.addOpacityBar(opacityBar);
        if (isIndicator || isStatusBar) {
            opacityBar.setVisibility(View.GONE);
        }

        picker.setOnColorChangedListener(new PickerColorListener(this));

        view.findViewById(R.id.btn_cancel).setOnClickListener(new CancelClickListener(this));

        view.findViewById(R.id.btn_ok).setOnClickListener(new OkClickListener(this, picker));

        // Picks the stored starting color in this order: indicator, then status bar, then icon
        // text (workspace or drawer), then badge background, text or border. For example, a
        // BadgeSettingActivity host with key_is_textcolor true and no other flag reads
        // BadgePreferences.getBadgeTextColor.
        int colorText = !isIndicator ? (isStatusBar ? NotificationBarPreferences.getNotificationBarColor(getActivity()) : (!isBadge ? (isWorkspace ? HomescreenPreferences.getIconTextColor(getActivity()) : HomescreenPreferences.getIconTextColorDrawer(getActivity())) : (isBadgeBackground ? BadgePreferences.getBadgeBackgroundColor(getActivity()) : (isBadgeText ? BadgePreferences.getBadgeTextColor(getActivity()) : BadgePreferences.getBadgeBorderColor(getActivity()))))) : HomescreenPreferences.getIndicatorColor(getActivity());
        // Old and new center colors start equal, so the picker shows no change until the user
        // moves it.
        picker.setOldCenterColor(colorText);
        picker.setNewCenterColor(colorText);
        svBar.setColor(colorText);
        picker.setColor(colorText);
        opacityBar.setColor(colorText);

        // Taps on root dismiss without saving, while the panel gets an empty listener so taps
        // inside it stop there.
        view.findViewById(R.id.root).setOnClickListener(new RootDismissListener(this));

        view.findViewById(R.id.main).setOnClickListener(new EmptyClickListener(this));
        editText.addTextChangedListener(new HexTextWatcher(this, picker, svBar, opacityBar));
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // getActivity() returns null once the fragment is detached, so host views are touched only
        // while it is added.
        if (isAdded()) {
            if (!isIndicator){
                if (!isBadge) {
                    if (isStatusBar) {
                        ((OnOffActivity) getActivity()).statusbarColorLayout.setBackgroundColor(NotificationBarPreferences.getNotificationBarColor(getActivity()));
                        ((OnOffActivity) getActivity()).notificationColorView.setBackgroundColor(NotificationBarPreferences.getNotificationBarColor(getActivity()));
                    } else {
                        ((IconEditActivity) getActivity()).iconColorView.setBackgroundColor(isWorkspace ? HomescreenPreferences.getIconTextColor(getActivity()) : HomescreenPreferences.getIconTextColorDrawer(getActivity()));
                        // Resetting the preview label to the stored color undoes any live preview
                        // left behind by cancel or an outside tap.
                        iconText.setTextColor(isWorkspace ? HomescreenPreferences.getIconTextColor(getActivity()) : HomescreenPreferences.getIconTextColorDrawer(getActivity()));
                    }
                } else {
                    ((BadgeSettingActivity) getActivity()).refresh();
                }
            }
            else{
                ((OnOffActivity) getActivity()).indicatorColorLayout.setBackgroundColor(HomescreenPreferences.getIndicatorColor(getActivity()));
                // A new 8 by 8 pixel oval with the stored indicator color replaces the tinted
                // preview drawable as the indicator background.
                indicatorDrawable = new ShapeDrawable(new OvalShape());
                indicatorDrawable.getPaint().setColor(HomescreenPreferences.getIndicatorColor(getActivity()));
                indicatorDrawable.setIntrinsicHeight(8);
                indicatorDrawable.setIntrinsicWidth(8);
                getActivity().findViewById(R.id.indicator_main).setBackgroundDrawable(indicatorDrawable);
            }
        }
    }
}
