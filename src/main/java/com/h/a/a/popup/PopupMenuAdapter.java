/*
 * Turns the menu's items into list rows, each with a title and an icon that shows only when the
 * item has one; rows are inflated through the menu's layout inflater.
 */
package com.h.a.a.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.menu.res.R;

import java.util.List;

/** Menu adapter to show each menu item **/
class PopupMenuAdapter extends ArrayAdapter<PopupMenuItem> {


        final PopupMenu popupMenu;

        public PopupMenuAdapter( PopupMenu popupMenu, Context context, List<PopupMenuItem> items) {
            // Resource 0 is passed because getView inflates its own row layout.
            super(context, 0, items);
            this.popupMenu = popupMenu;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;

            // A recycled row keeps its found views in a holder stored as its tag, so findViewById
            // runs only when a row is first inflated.
            if(convertView == null) {
                convertView = popupMenu.layoutInflater.inflate(R.layout.menu_list_item, null);
                holder = new ItemViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            PopupMenuItem item = getItem(position);
            // Visibility is set in both branches because a recycled row may still show an earlier
            // item's icon.
            if(item.getIcon() != null) {
                holder.icon.setImageDrawable(item.getIcon());
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
            holder.title.setText(item.getTitle());
            return convertView;
        }
}
