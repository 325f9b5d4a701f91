/*
 * Lists ResolveInfo entries, loading each label and icon through the owning dialog's
 * PackageManager and inflating rows with its inflater. Rows are recycled, with a
 * ShortcutViewHolder stored as each row's tag. An entry without activityInfo shows the no-data
 * text and hides the icon background.
 */
package jp.obtenor.app.ccpl.dialog;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jp.obtenor.app.widgets.R;

class ShortcutAdapter extends ArrayAdapter<ResolveInfo> {

    final ShortcutListDialog owner;

    public ShortcutAdapter(ShortcutListDialog dialog, Context context, List<ResolveInfo> list) {
        super(context, 0, list);
        owner = dialog;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShortcutViewHolder viewHolder;
        View cell = convertView;
        // New rows are inflated and their views cached in a holder; recycled rows take the holder
        // back from their tag.
        if (convertView == null) {
            cell = owner.inflater.inflate(R.layout.item_shortcut, null);
            viewHolder = new ShortcutViewHolder(this);
            viewHolder.label = (TextView) cell.findViewById(R.id.text);
            viewHolder.icon = (ImageView) cell.findViewById(R.id.img);
            viewHolder.background = (LinearLayout) cell.findViewById(R.id.image_bg);
            cell.setTag(viewHolder);
        } else {
            viewHolder = (ShortcutViewHolder) cell.getTag();
        }

        ResolveInfo resolveInfo = this.getItem(position);
        // An entry with null activityInfo is treated as the no-data placeholder, not as a
        // launchable shortcut.
        if (resolveInfo.activityInfo != null) {
            viewHolder.label.setText(resolveInfo.loadLabel(owner.packageManager).toString());
            viewHolder.icon.setBackgroundDrawable(resolveInfo.loadIcon(owner.packageManager));

        } else {
            viewHolder.background.setVisibility(View.GONE);
            viewHolder.label.setText(owner.getString(R.string.store_no_data_simple));
        }
        return cell;
    }
}
