/*
 * Lists the activity's actions as rows, each with a title and a checkbox. Only the row at
 * selectedIndex is checked and drawn in the darker grey. The constructor loads the actions, and
 * each bind attaches a touch listener that moves the selection.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import jp.obtenor.app.widgets.R;

class GestureListAdapter extends BaseAdapter {
	final GestureLinkActivity activity;
	/**
	 * -1 means no row is selected, so every row starts unchecked.
	 */
	private int selectedIndex = -1;

	GestureListAdapter(GestureLinkActivity activity) {
		super();
		this.activity = activity;
		// Actions are loaded here, so they are present before the list first asks for getCount.
		activity.loadActions();
	}

	@Override
	public int getCount() {
		return activity.actions == null ? 0 : activity.actions.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.actions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GestureItemViewHolder holder;
		// A new row is inflated and its holder stored in the tag. A recycled row reads its holder
		// back from the tag.
		if (convertView == null) {
			convertView = activity.inflater.inflate(
					R.layout.item_text_with_check_gesture, parent, false);
			holder = new GestureItemViewHolder(this);
			holder.label = (TextView) convertView.findViewById(R.id.text);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		} else {
			holder = (GestureItemViewHolder) convertView.getTag();
		}

		holder.label.setText(activity.actions.get(position).title);
		// Recycled rows keep their old state, so both the check state and the text color are set
		// on every bind.
		holder.checkBox.setChecked(position == selectedIndex);
		if (position == selectedIndex) {
			holder.label.setTextColor(activity.getResources().getColor(
					R.color.menu_text_grey));
		} else {
			holder.label.setTextColor(activity.getResources().getColor(
					R.color.menu_text_grey_light));
		}
		// A fresh listener is attached on each bind, so it carries this row's current position
		// rather than a recycled one.
		holder.checkBox.setOnTouchListener(new GestureItemTouchListener(this,
				position));

		return convertView;
	}

	/**
	 * This only stores the index. The caller must call notifyDataSetChanged to redraw, as
	 * GestureItemTouchListener does.
	 */
	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

}
