/*
 * Mirrors the three TextWatcher callbacks with the same arguments, so SearchTextWatcher can
 * forward text changes through it.
 */
package jp.obtenor.app.ccpl.themestore;

import android.text.Editable;

public interface TextChangeListener {

    public void beforeChanged(CharSequence s, int start, int count, int after);

    public void onChanged(CharSequence s, int start, int before, int count);

    public void afterChanged(Editable s);
}
