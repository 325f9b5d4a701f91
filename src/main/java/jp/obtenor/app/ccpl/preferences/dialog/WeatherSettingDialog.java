/*
 * Shows a single-choice list for one weather setting in a sheet at the bottom of the screen,
 * chosen by the dialog_type argument: 0 lists weather providers and 1 lists temperature units.
 * Options are built in onCreate and the list view is found in onCreateView. onActivityCreated
 * needs both: it marks the stored choice and attaches a WeatherOptionAdapter.
 * WeatherOptionClickListener saves each choice on tap, and dismissal calls the host WeatherSetting
 * activity's updateLabels while the fragment is added.
 */
package jp.obtenor.app.ccpl.preferences.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.preferences.activity.WeatherSetting;

public class WeatherSettingDialog extends DialogFragment {
    /**
     * The value 0 means providers and 1 means units; it decides both which options are built and
     * which preference key the click listener writes.
     */
    int dialogType;

    ArrayList<WeatherOption> options = new ArrayList<WeatherOption>();

    private WeatherOptionAdapter adapter;

    private ListView listView;

    SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
        // Arguments must be set. An absent dialog_type key reads as 0, the provider list.
        dialogType = getArguments().getInt("dialog_type");

        if (dialogType == 0) {
            WeatherOption timeOption = new WeatherOption(this, getString(R.string.weather_provider_yahoo), false);
            options.add(timeOption);
            WeatherOption weatherOption = new WeatherOption(this, getString(R.string.weather_provider_openweather), false);
            options.add(weatherOption);
        } else if (dialogType == 1) {
            // Unit indexes are 0 for auto, 1 for Celsius and 2 for Fahrenheit, matching the stored
            // Weather_unit value.
            WeatherOption auto    = new WeatherOption(this, getString(R.string.units_auto),       false);
            options.add(auto);
            WeatherOption celsius = new WeatherOption(this, getString(R.string.units_celsius),    false);
            options.add(celsius);
            WeatherOption kelvin  = new WeatherOption(this, getString(R.string.units_fahrenheit), false);
            options.add(kelvin);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_weather_setting, container, false);
        TextView title = (TextView)view.findViewById(R.id.dialog_title);
        listView = (ListView) view.findViewById(R.id.content_list);

        // Any type other than 0 gets the units title.
        if (dialogType == 0) {
            title.setText(R.string.pref_global_weather_provider);
        } else {
            title.setText(R.string.weather_units);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        params.width = (int)(getResources().getDisplayMetrics().widthPixels*1.0);
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);

        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogSlideUpAnimation;

        // WeatherOptionClickListener writes its choices through this same preferences object.
        prefs = getActivity().getSharedPreferences("WeatherSettings", Context.MODE_PRIVATE);
        int provider = 0;
        if (dialogType == 0) {
            provider = prefs.getInt("Weather_provider", 0);
        } else if (dialogType == 1) {
            provider = prefs.getInt("Weather_unit", 0);
        }

        // The stored index must lie within options: 0 to 1 for providers and 0 to 2 for units.
        // With nothing stored, the first option is marked.
        options.get(provider).selected = true;
        adapter = new WeatherOptionAdapter(this, getActivity(), R.layout.weather_setting_dialog_row, options);
        listView.setAdapter(adapter);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Lets the host activity update its labels after a choice; the isAdded check avoids
        // calling through a null activity after detach.
        if (isAdded())
            ((WeatherSetting)getActivity()).updateLabels();
    }
}
