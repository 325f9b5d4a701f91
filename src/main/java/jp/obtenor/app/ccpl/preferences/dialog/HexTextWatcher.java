/*
 * Lets a typed color string drive the picker. Every text change is parsed, and when it parses, the
 * color is pushed into the wheel and both bars.
 */
package jp.obtenor.app.ccpl.preferences.dialog;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

class HexTextWatcher implements TextWatcher {
    final ColorPickerDialog dialog;
    final ColorPicker picker;
    final OpacityBar opacityBar;
    final SVBar bar;

    HexTextWatcher(ColorPickerDialog dialog, ColorPicker picker, SVBar bar, OpacityBar opacityBar) {
        this.dialog = dialog;
        this.picker = picker;
        this.bar = bar;
        this.opacityBar = opacityBar;
    }
    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        try {
            // Color.parseColor throws on partial or malformed input such as "#FF00", so each
            // keystroke is tried and failures are ignored. "#FF0000" parses once its last digit is
            // typed.
            int color = Color.parseColor(text.toString());
            picker.setColor(color);
            bar.setColor(color);
            opacityBar.setColor(color);
        } catch (Exception e) {
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
