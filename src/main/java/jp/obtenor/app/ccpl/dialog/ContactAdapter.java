/*
 * Shows ContactItem entries as rows with the display name and, where there is one, the contact
 * photo loaded from its URI. Each row keeps a ContactViewHolder in its tag so it can be recycled,
 * and rows are inflated with the picker dialog's inflater.
 */
package jp.obtenor.app.ccpl.dialog;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.obtenor.app.widgets.R;

class ContactAdapter extends ArrayAdapter<ContactItem> {
    final ContactPickerDialogFragment outerDialog;
    private ContentResolver resolver;

    public ContactAdapter(ContactPickerDialogFragment outerDialog,
                          Context context, List list) {
        super(context, 0, list);
        this.outerDialog = outerDialog;
        this.resolver = context.getContentResolver();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        // A row is inflated only when none is offered for reuse, and its holder is stored as the
        // tag for later binds.
        if (convertView == null) {
            convertView = this.outerDialog.inflater.inflate(R.layout.item_shortcut, null);
            holder = new ContactViewHolder(this);
            holder.title = ((TextView) convertView.findViewById(R.id.text));
            holder.icon = ((ImageView) convertView.findViewById(R.id.img));
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        ContactItem item = (ContactItem) getItem(position);
        holder.title.setText(item.displayName);
        // With no photo URI the image is cleared, so a recycled row does not keep the previous
        // contact's photo.
        if (!TextUtils.isEmpty(item.photoUri)) {
            holder.icon.setImageURI(Uri.parse(item.photoUri));
        } else {
            holder.icon.setImageDrawable(null);
        }
        return convertView;
    }
}
