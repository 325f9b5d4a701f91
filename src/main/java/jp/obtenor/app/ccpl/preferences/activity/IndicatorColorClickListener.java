/*
 * Click handler on the indicator color row that shows ColorPickerDialog through the activity's
 * fragment manager under the tag "dialog", with key_is_indicator set to true in its arguments.
 */
package jp.obtenor.app.ccpl.preferences.activity;

import android.os.Bundle;
import android.view.View;

import jp.obtenor.app.ccpl.preferences.dialog.ColorPickerDialog;

class IndicatorColorClickListener implements View.OnClickListener{
    final OnOffActivity activity;
      IndicatorColorClickListener(OnOffActivity activity) {
        this.activity = activity;
      }
      @Override
      public void onClick(View v) {
        ColorPickerDialog dialog = new ColorPickerDialog();
        Bundle extra = new Bundle();
        extra.putBoolean("key_is_indicator", true);
        // Arguments are attached before show(), while the fragment is not yet added.
        dialog.setArguments(extra);
        dialog.show(activity.getFragmentManager(), "dialog");
      }
    }
