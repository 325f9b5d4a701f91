/*
 * Handles the homescreen indicator switch by showing or hiding the indicator preview and its color
 * row, saving the state under the homescreen_indicator_visibility key and setting the drawer
 * reload flag.
 */
package jp.obtenor.app.ccpl.preferences.activity;

import android.view.View;
import android.widget.CompoundButton;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.preferences.SettingsPreferences;

class IndicatorSwitchListener implements CompoundButton.OnCheckedChangeListener{
    final OnOffActivity activity;
      IndicatorSwitchListener(OnOffActivity activity) {
        this.activity = activity;
      }
      @Override
      public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
        activity.findViewById(R.id.layout_indicator).setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
        // The preview goes INVISIBLE and keeps its space, but the color row goes GONE and
        // collapses; OnOffActivity.onCreate applies the same split for the initial state.
        activity.findViewById(R.id.layout_indicator_color).setVisibility(isChecked ? View.VISIBLE : View.GONE);
        SettingsPreferences.savePreference(activity, "jp.obtenor.app.ccpl.homescreen_indicator_visibility", isChecked);
        ThemerPrefs.setDrawerReloadWorkspace(true);
      }
    }
