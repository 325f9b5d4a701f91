/*
 * Caches the title and icon views of one ContactAdapter row, which is kept in the row's tag.
 */
package jp.obtenor.app.ccpl.dialog;

import android.widget.ImageView;
import android.widget.TextView;

class ContactViewHolder {
    TextView title;
    ImageView icon;
    final ContactAdapter adapter;

    ContactViewHolder(ContactAdapter adapter) {
        this.adapter = adapter;
    }
}
