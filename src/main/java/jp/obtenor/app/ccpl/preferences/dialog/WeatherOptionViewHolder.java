/*
 * Caches a row's title and check icon views in the row's tag, so rebinding the row skips
 * findViewById.
 */
package jp.obtenor.app.ccpl.preferences.dialog;

import android.widget.ImageView;
import android.widget.TextView;

class WeatherOptionViewHolder {
    final WeatherOptionAdapter adapter;

    TextView  title;
    ImageView checkIcon;

    WeatherOptionViewHolder(WeatherOptionAdapter adapter) {
        this.adapter = adapter;
    }
}
