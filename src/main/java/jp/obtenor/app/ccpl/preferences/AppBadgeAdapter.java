/*
 * Feeds a ListView of installed apps, each with a switch, from the items list held by
 * AppBadgeSettingActivity rather than from the ArrayAdapter's own storage. getCount and getItem
 * read activity.items directly, so the activity owns the data and the adapter only views it.
 * getView binds a row through an AppRowHolder and attaches a fresh AppRowClickListener, which
 * writes the switch state back into that same list.
 */
package jp.obtenor.app.ccpl.preferences;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import jp.obtenor.app.widgets.R;

class AppBadgeAdapter extends ArrayAdapter {
	final AppBadgeSettingActivity activity;
	Context context;
	int layoutResId;
  
    public AppBadgeAdapter(AppBadgeSettingActivity act, Context context, int layoutResourceId) {
    	super(context, layoutResourceId);
        this.activity = act;
        this.context = context;
        this.layoutResId = layoutResourceId;
        
    }

    @Override
    public int getCount() {
    	// A null items list yields zero rows, so getView is never asked for a position before the
    	// list exists.
    	return activity.items == null ? 0 : activity.items.size();
    }
    
    public AppEntry getAppEntry(int position) {
    	// Throws ClassCastException if the element is not an AppEntry, and
    	// IndexOutOfBoundsException for a position outside the list.
    	return (AppEntry)activity.items.get(position);
    }
    
    
    @Override
    public Object getItem(int position) {
    	return getAppEntry(position);
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        AppRowHolder holder = null;

        if (row == null)
        {
            LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            row = inflater.inflate(R.layout.select_app_one_row, null);

            holder = new AppRowHolder(this);
            holder.icon = (ImageView)row.findViewById(R.id.appicon);
            holder.label = (TextView)row.findViewById(R.id.applabel);
            holder.toggle = (Switch)row.findViewById(R.id.selected);
            row.setTag(holder);
        }
        else
        {
            holder = (AppRowHolder)row.getTag();
        }

        AppEntry appEntry = (AppEntry) activity.items.get(position); 
        ResolveInfo resolveInfo = appEntry.resolveInfo;

        String appName = resolveInfo.loadLabel(activity.getPackageManager()).toString();
        holder.label.setText(appName);
        
        Drawable icon = resolveInfo.loadIcon(activity.getPackageManager());
        holder.icon.setImageDrawable(icon);
        // The state is set on every bind because a recycled row still shows the switch of the app
        // it held before.
        holder.toggle.setChecked(appEntry.selected);
        holder.toggle.setSwitchTextAppearance(activity, R.style.switchtextcolor);
        // Replacing the listener on each bind keeps a recycled row from acting on its previous
        // entry and position.
        holder.toggle.setOnClickListener(new AppRowClickListener(this, resolveInfo, appEntry, position, holder));
        return row;
    }
}
