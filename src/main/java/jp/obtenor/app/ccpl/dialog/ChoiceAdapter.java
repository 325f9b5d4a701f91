/*
 * Lists plain strings, such as one contact's phone numbers or mail addresses, as rows of the
 * shortcut item layout with the icon hidden. Each row keeps a ChoiceViewHolder in its tag so it
 * can be recycled, and rows are inflated with the picker dialog's inflater.
 */
package jp.obtenor.app.ccpl.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.obtenor.app.widgets.R;

class ChoiceAdapter extends ArrayAdapter<String> {
    final ContactPickerDialogFragment outerDialog;

    public ChoiceAdapter(ContactPickerDialogFragment outerDialog,
                         Context context, List list) {
        // The resource id 0 is never used, because getView inflates its own layout.
        super(context, 0, list);
        this.outerDialog = outerDialog;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ChoiceViewHolder holder;
        // A row is inflated only when none is offered for reuse; storing its holder as the tag
        // lets later binds skip findViewById.
        if (convertView == null) {
            convertView = this.outerDialog.inflater.inflate(R.layout.item_shortcut, null);
            holder = new ChoiceViewHolder(this);
            holder.title = ((TextView) convertView
                    .findViewById(R.id.text));
            holder.icon = ((ImageView) convertView
                    .findViewById(R.id.img));
            convertView.setTag(holder);
        } else {
            holder = (ChoiceViewHolder) convertView
                    .getTag();
        }
        String str = (String) getItem(position);
        holder.title.setText(str);
        // The icon is hidden on every bind, because these rows carry text only.
        holder.icon.setVisibility(View.GONE);
        return convertView;
    }
}
