/*
 * Shows a full-width sheet at the bottom of the screen with a number picker for the badge border
 * width, from 0 to 5. The picker starts from the host BadgeSettingActivity's borderWidth. Each
 * scroll is pushed back to that activity through BadgeBorderValueListener for a live preview. Only
 * the OK button, through BadgeBorderOkListener, stores the value in preferences; Cancel just
 * dismisses. Any dismissal calls the activity's refresh while the fragment is still added.
 */
package jp.obtenor.app.ccpl.preferences.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.preferences.activity.BadgeSettingActivity;

public class BadgeBorderDialog extends DialogFragment {

    /**
     * BadgeBorderOkListener reads this when saving, so onCreateView must assign it before OK can
     * be tapped.
     */
    NumberPicker picker;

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

        // A clear background, full display width and bottom gravity make the layout's own panel
        // appear as a sheet along the lower edge.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        params.width = (int)(getResources().getDisplayMetrics().widthPixels*1.0);
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);

        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogSlideUpAnimation;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.StoreTheme);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_badge_border, container, false);
        picker    = (NumberPicker) view.findViewById(R.id.numberPicker);
        // The range is set before setValue, so the starting width is taken against 0 to 5 rather
        // than the picker's default range.
        picker.setMaxValue(5);
        picker.setMinValue(0);
        // Blocks focus on the picker's inner text field, so values change only by scrolling and no
        // soft keyboard opens for typing.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // The host must be a BadgeSettingActivity, or this cast fails.
        picker.setValue(((BadgeSettingActivity)getActivity()).borderWidth);
        picker.setOnValueChangedListener(new BadgeBorderValueListener(this));
        // Dark gray is applied both to the values painted on the wheel and to the centred edit
        // field.
        setPickerTextColor(picker, 0xFF444444);

        // Replace the picker's selection divider through reflection
        for (Field f : NumberPicker.class.getDeclaredFields()) {
            // mSelectionDivider is a private NumberPicker field; if it is absent or cannot be set,
            // the picker keeps its default divider.
            if (f.getName().equals("mSelectionDivider")) {
                f.setAccessible(true);
                try {
                    f.set(picker, getResources().getDrawable(R.drawable.gray_line));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
                break;
            }
        }

        view.findViewById(R.id.btn_cancel).setOnClickListener(new BadgeBorderCancelListener(this));


        view.findViewById(R.id.btn_ok).setOnClickListener(new BadgeBorderOkListener(this));

        return view;
    }

    /**
     * Finds the picker's EditText child and reaches the private mSelectorWheelPaint field to give
     * one colour to both the wheel's drawn values and the field's text. Returns true at the first
     * child where this works. Returns false if there is no EditText child or reflection fails for
     * each one.
     */
    private boolean setPickerTextColor(NumberPicker picker, int color) {
        final int count = picker.getChildCount();
        for(int i = 0; i < count; i++) {
            View child = picker.getChildAt(i);
            if(child instanceof EditText) {
                try {
                    Field selectorWheelPaintField = picker.getClass().getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);

                    ((Paint)selectorWheelPaintField.get(picker)).setColor(color);

                    ((EditText)child).setTextColor(color);
                    // Redraws the picker so the wheel values use the new Paint colour.
                    picker.invalidate();
                    return true;
                }
                catch(NoSuchFieldException |IllegalAccessException | IllegalArgumentException e) {
                }
            }
        }
        return false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // The isAdded check skips the refresh after the fragment has left its activity, when
        // getActivity could be null.
        if (isAdded()) {
            ((BadgeSettingActivity)getActivity()).refresh();
        }
    }
}
