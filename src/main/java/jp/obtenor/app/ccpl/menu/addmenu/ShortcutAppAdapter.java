/*
 * Lists resolved activities, with label and icon from AddActivity's package manager, reusing rows
 * through ShortcutAppViewHolder. A ResolveInfo without activityInfo, such as the blank one
 * showResolveDialog adds to an empty list, is shown as a no-data row with its icon area hidden.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jp.obtenor.app.widgets.R;

class ShortcutAppAdapter extends ArrayAdapter<ResolveInfo> {

	final AddActivity activity;

	public ShortcutAppAdapter(AddActivity activity, Context context,
			List<ResolveInfo> objects) {
		super(context, 0 , objects);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShortcutAppViewHolder appHolder;
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.item_shortcut, null);
			appHolder = new ShortcutAppViewHolder(this);

			appHolder.label = (TextView) convertView.findViewById(R.id.text);
			appHolder.icon = (ImageView) convertView.findViewById(R.id.img);
			appHolder.iconBackground = (LinearLayout) convertView.findViewById(R.id.image_bg);

			convertView.setTag(appHolder);
		} else {
			appHolder = (ShortcutAppViewHolder) convertView.getTag();
		}

		ResolveInfo item = getItem(position);

		// Label and icon both need activityInfo, and packageManager is assigned in
		// loadShortcutApps, so rows must not be bound before that runs.
		if (item.activityInfo != null) {

			appHolder.label.setText(item.loadLabel(activity.packageManager).toString());

			// setBackground exists only from Jelly Bean on; older versions fall back to the
			// deprecated setBackgroundDrawable.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
				appHolder.icon.setBackground(item.loadIcon(activity.packageManager));
			} else {
				appHolder.icon.setBackgroundDrawable(item.loadIcon(activity.packageManager));
			}
		} else {
			appHolder.iconBackground.setVisibility(View.GONE);
			appHolder.label.setText(activity.getString(R.string.store_no_data_simple));
		}


		appHolder.label.setTextColor(activity.getResources().getColor(R.color.float_menu_text));



		return convertView;
	}



}
