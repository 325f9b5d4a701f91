/*
 * ArrayAdapter that draws each launcher row in ImportDialog's list, with its label and the icon
 * loaded in onCreateDialog, using the dialog's inflater. Rows are recycled through a ViewHolder
 * stored as the view's tag.
 */
package jp.obtenor.app.ccpl.importdata;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.obtenor.app.widgets.LauncherInfo;
import jp.obtenor.app.widgets.R;

class LauncherAdapter extends ArrayAdapter<LauncherInfo> {
    final ImportDialog dialog;

    public LauncherAdapter(ImportDialog dialog, Context context, List objects) {
        // Resource id 0 is passed because getView inflates rows itself and never uses
        // ArrayAdapter's built-in layout.
        super(context, 0, objects);
        this.dialog = dialog;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder viewHolder;
        if (v == null) {
            v = dialog.inflater.inflate(R.layout.item_shortcut, null);
            viewHolder = new ViewHolder(this);
            viewHolder.label = (TextView) v.findViewById(R.id.text);
            viewHolder.icon = (ImageView) v.findViewById(R.id.img);
            v.setTag(viewHolder);
        } else {
            // A recycled view already carries the holder set when it was first inflated, so
            // findViewById runs only once per row view.
            viewHolder = (ViewHolder) v.getTag();
        }
        LauncherInfo item = getItem(position);
        viewHolder.label.setText(item.label);
        viewHolder.icon.setImageBitmap(item.icon);
        return v;
    }
}
