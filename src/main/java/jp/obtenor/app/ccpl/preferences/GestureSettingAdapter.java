/*
 * Renders one row per GestureSetting, showing its icon, label and a text for its assigned action,
 * and makes each row open that gesture's link screen. The list is shared with the activity, which
 * edits entries and calls notifyDataSetChanged to redraw them. getItem and getEntry both index
 * into that list.
 */
package jp.obtenor.app.ccpl.preferences;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ShortcutData;

class GestureSettingAdapter
extends ArrayAdapter
{
    final GesturePrefActivity activity;
    private final Context context;
    private final ArrayList<GestureSetting> items;
    int layoutId;

    /**
     * Routes the framework's item lookups to the GestureSetting list.
     */
    @Override
    public Object getItem(int i) {
        return getEntry(i);
    }

    GestureSettingAdapter(GesturePrefActivity activity, Context context, int layoutId, ArrayList<GestureSetting> items) {
        super(context, layoutId, items);
        this.activity = activity;
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public GestureSetting getEntry(int i) {
        return items.get(i);
    }

    @Override
    public View getView(int position,  View convertView,  ViewGroup parent) {

        // The context must be an Activity, because its inflater is used; any other Context throws
        // ClassCastException here.
        Activity activity = (Activity)context;
        // A new row is inflated for every call, and convertView is never reused.
        View rowView = activity.getLayoutInflater().inflate(layoutId, parent, false);

        ImageView imageView = (ImageView)rowView.findViewById(R.id.appicon);
        TextView nameView = (TextView)rowView.findViewById(R.id.name);
        TextView actionView = (TextView)rowView.findViewById(R.id.action);
        jp.obtenor.app.widgets.AppLog.DebugLog.log("GesturePrefActivity", "getView at" + position);

        GestureSetting currentItem = items.get(position);
        nameView.setText(currentItem.label);
        imageView.setImageDrawable(this.activity.getResources().getDrawable(currentItem.iconRes));
        ShortcutData action = currentItem.action;
        // An action counts as unset when it is missing, its name is empty, or its name is the
        // literal text "null".
        if (action == null ||
                TextUtils.isEmpty(action.name) ||
                "null".equals(action.name)) {
            actionView.setText(this.activity.getString(R.string.not_set));
        }
        else{
            // For a set action, iconPath is shown in place of the name when present: iconPath
            // "Mail" with name "Alice" shows "Mail", while iconPath null shows "Alice".
            if (action.iconPath != null &&
                    !"null".equals(action.iconPath)){
                actionView.setText(action.iconPath);
            } else{
                actionView.setText(action.name);
            }
        }

        // The listener captures this row's GestureSetting, so a tap edits that entry.
        rowView.setOnClickListener(new GestureItemClickListener(this, currentItem));
        return rowView;
    }
}
