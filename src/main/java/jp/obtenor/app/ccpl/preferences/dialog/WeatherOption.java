/*
 * Holds one row of a weather setting list: its display title and whether it is the selected
 * choice.
 */
package jp.obtenor.app.ccpl.preferences.dialog;

class WeatherOption {
    final WeatherSettingDialog dialog;
    String title;
    boolean selected;

    WeatherOption(WeatherSettingDialog dialog, String title, boolean selected) {
        this.dialog = dialog;
        this.title = title;
        this.selected = selected;
    }
}
