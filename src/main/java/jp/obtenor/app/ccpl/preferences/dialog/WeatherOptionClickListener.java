/*
 * Makes the tapped row the only selected option and writes its index straight to the
 * WeatherSettings preferences. It uses Weather_provider for dialog type 0 and Weather_unit for
 * type 1; there is no OK step.
 */
package jp.obtenor.app.ccpl.preferences.dialog;

import android.view.View;

import org.qualevik.zwlib.UpdateService;

class WeatherOptionClickListener implements View.OnClickListener {
    final int position;
    final WeatherOptionAdapter adapter;

    WeatherOptionClickListener(WeatherOptionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // For example, tapping index 2 in the units dialog sets only that option's selected flag
        // and stores Weather_unit as 2.
        for(int i = 0 ; i < adapter.dialog.options.size() ; i++) {
            adapter.dialog.options.get(i).selected = i==position;
        }
        if (adapter.dialog.dialogType == 0)
            adapter.dialog.prefs.edit().putInt("Weather_provider", position).commit();
        else if (adapter.dialog.dialogType == 1)
            adapter.dialog.prefs.edit().putInt("Weather_unit", position).commit();
        UpdateService.a(adapter.dialog.getActivity(), true);
        adapter.notifyDataSetChanged();
    }
}
