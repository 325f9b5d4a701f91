/*
 * Shows plain strings in the item_shortcut row layout, inflated with AddActivity's inflater. The
 * icon is always hidden, so only the text remains.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.obtenor.app.widgets.R;

class ShortcutTextAdapter extends ArrayAdapter<String> {

	final AddActivity activity;

	public ShortcutTextAdapter(AddActivity activity, Context context,
			List<String> objects) {
		super(context, 0 , objects);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShortcutTextViewHolder appHolder;
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.item_shortcut, null);
			appHolder = new ShortcutTextViewHolder(this);

			appHolder.label = (TextView) convertView.findViewById(R.id.text);
			appHolder.icon = (ImageView) convertView.findViewById(R.id.img);

			convertView.setTag(appHolder);
		} else {
			appHolder = (ShortcutTextViewHolder) convertView.getTag();
		}

		// Text and color are set on every bind, so a recycled row never keeps an earlier string.
		String item = getItem(position);

		appHolder.label.setText(item);


		appHolder.label.setTextColor(activity.getResources().getColor(R.color.float_menu_text));
		appHolder.icon.setVisibility(View.GONE);

		return convertView;
	}



}
