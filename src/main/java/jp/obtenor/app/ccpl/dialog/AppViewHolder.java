/*
 * Caches the views of one app row so AppListAdapter looks them up only when a row is inflated.
 */
package jp.obtenor.app.ccpl.dialog;

import android.widget.ImageView;
import android.widget.TextView;

import jp.obtenor.app.ccpl.widget.AutoScaleView;

class AppViewHolder {
    final AppListAdapter adapter;
    ImageView icon;
    ImageView check;
    TextView title;
    AutoScaleView sponsor;

    AppViewHolder(AppListAdapter appListAdapter) {
        this.adapter = appListAdapter;
    }
}
