/*
 * Holds a launcher row's icon and label views, so LauncherAdapter can rebind a recycled row
 * without looking them up again.
 */
package jp.obtenor.app.ccpl.importdata;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    final LauncherAdapter adapter;

    ImageView icon;
    TextView label;

    ViewHolder(LauncherAdapter adapter) {
        this.adapter = adapter;
    }
}
