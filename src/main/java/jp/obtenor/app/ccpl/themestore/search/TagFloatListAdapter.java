/*
 * Array adapter that shows each TagItem as a text row from the item_style_float layout with a
 * leading icon. The icon is the item's own image resource when that is positive, and a default
 * style icon otherwise.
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

public class TagFloatListAdapter extends ArrayAdapter<TagItem> {

    private LayoutInflater inflater;
    private Context context;

    public TagFloatListAdapter(Context context, ArrayList<TagItem> items) {
        super(context, 0, items);

        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TagItem item = getItem(position);

        // This new holder is used only when a row is inflated. Recycled rows reuse the holder
        // stored in their tag, which is why the getTag cast holds.
        TagFloatViewHolder holder = new TagFloatViewHolder();

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_style_float, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_style_item);
            convertView.setTag(holder);
        } else {
            holder = (TagFloatViewHolder) convertView.getTag();
        }

        holder.nameView.setText(item.name);

        // The drawable is set on every bind, because a recycled row still carries the previous
        // item's icon.
        if (item.imageResourceId > 0) {
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(item.imageResourceId, 0, 0, 0);
        } else {
            holder.nameView
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ccpl_icon_style_white, 0, 0, 0);
        }
        return convertView;
    }

}
