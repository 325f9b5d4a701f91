/*
 * Caches the title and icon views of one ChoiceAdapter row, which is kept in the row's tag.
 */
package jp.obtenor.app.ccpl.dialog;

import android.widget.ImageView;
import android.widget.TextView;

class ChoiceViewHolder {
    TextView title;
    ImageView icon;
    final ChoiceAdapter adapter;

    ChoiceViewHolder(ChoiceAdapter adapter) {
        this.adapter = adapter;
    }
}
