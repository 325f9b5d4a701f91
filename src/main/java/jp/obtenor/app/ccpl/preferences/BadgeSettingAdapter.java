/*
 * Shows the badge settings screen as one row per entry in UnreadcountBadgeSetting.rowTitles: rows
 * 0 and 1 carry switches and row 2 is a link. Switch states come from ThemerPrefs on each bind,
 * and changes go out through BadgeSwitchListener.
 */
package jp.obtenor.app.ccpl.preferences;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;
import android.widget.TextView;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;

class BadgeSettingAdapter extends BaseAdapter {
	final UnreadcountBadgeSetting  setting;
	private LayoutInflater inflater;
    public BadgeSettingAdapter(UnreadcountBadgeSetting set) {
    	super();
    	this.setting = set;
    	this.inflater = LayoutInflater.from(setting);
    }

	@Override
	public int getCount() { 
		// The row count follows rowTitles, so adding a title adds a row, but getView only wires
		// positions 0 to 2.
		return setting.rowTitles.length;
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		final BadgeRowHolder holder;
		if (convertView == null) {
			  view = inflater.inflate(R.layout.unreadbadge_settings_row,
				null);
			  holder = new BadgeRowHolder(this);
			  holder.title = (TextView) view.findViewById(R.id.badge_setting_title);
			  holder.toggle = (Switch) view.findViewById(R.id.enable_checkbox);
			  view.setTag(holder);
		} else {
			view = convertView;
			holder = (BadgeRowHolder) view.getTag();
		}
		holder.toggle.setSwitchTextAppearance(setting, R.style.switchtextcolor);
		String title = setting.getString(setting.rowTitles[position]);
		holder.title.setText(title);
		// Position 2 hides its switch and makes the whole row open AppBadgeSettingActivity.
		if (position == 2) {
			holder.toggle.setVisibility(View.GONE);
			view.setOnClickListener(new OpenAppBadgeSettingListener(this));
		}
		else {
			// The checked state is read from ThemerPrefs on each bind, so a recycled row shows the
			// stored setting rather than its previous one.
			if (position == 0) {holder.toggle.setChecked(ThemerPrefs.isHomescreenBadgeOn());}
			else if (position == 1) {holder.toggle.setChecked(ThemerPrefs.isAppDrawerBadgeOn());}

			holder.toggle
					.setOnCheckedChangeListener(new BadgeSwitchListener(this, position));
		}
	
		return view;
	}
}
