/*
 * Same row binding as the float adapter, but it inflates the item_style layout. Each TagItem shows
 * its name and a leading icon: its own resource when positive, otherwise a default style icon.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.themestore.model.TagItem;

public class TagListAdapter extends ArrayAdapter<TagItem> {

    private LayoutInflater inflater;
    private Context context;

    public TagListAdapter(Context context, ArrayList<TagItem> items) {
        super(context, 0, items);

        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TagItem item = getItem(position);

        TagViewHolder holder = new TagViewHolder();

        // Only freshly inflated rows store a holder as their tag, so every recycled convertView is
        // expected to come from this adapter.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_style, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_style_item);
            convertView.setTag(holder);
        } else {
            holder = (TagViewHolder) convertView.getTag();
        }

        holder.nameView.setText(item.name);

        // Both branches set the left drawable, so a reused row never keeps the icon of the item it
        // showed before.
        if (item.imageResourceId > 0) {
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(item.imageResourceId, 0, 0, 0);
        } else {
            holder.nameView
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ccpl_icon_style_white, 0, 0, 0);
        }
        return convertView;
    }

}
