/*
 * Turns the fragment's displayItems into grid cells, reusing recycled PagedViewIcon views. Item
 * type 0 binds a full app cell; any other type binds display-only. For QuickScrollSection, section
 * indices are mapped to header positions through the fragment's groupNames and groupsByName.
 */
package jp.obtenor.app.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import jp.obtenor.app.ccpl.ui.quickscroll.QuickScrollSection;

/**
 * Grid adapter over the drawer's displayItems. App cells launch and drag through the fragment's
 * click listeners; a header cell shows its section name as text only; a padding cell is blank.
 */
class AllAppsAdapter extends BaseAdapter implements QuickScrollSection {
	final AllAppsFragment fragment;

	AllAppsAdapter(AllAppsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty grid instead of throwing.
		return fragment.displayItems == null ? 0 : fragment.displayItems.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.displayItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are assumed to be PagedViewIcon, since this adapter only ever inflates
		// that layout.
		PagedViewIcon icon = (PagedViewIcon) (convertView != null ? convertView
				: fragment.inflater.inflate(R.layout.apps_customize_application, parent, false));
		AppListItem item = (AppListItem) getItem(position);
		if (item.type == 0) {
			icon.bind(item.app, false, null, 0, fragment.columnCount);
		} else {
			// Placeholders have no title of their own: a header shows its section name.
			item.app.title = item.app.sectionName;
			// item.type goes through so the binding can tell a header from a padding cell.
			icon.bindDisplayOnly(item.app, fragment.columnCount, 0, item.type);
		}
		// Placeholders get the same listeners, so the fragment's handlers receive their clicks
		// too.
		icon.setOnClickListener(fragment);
		icon.setOnLongClickListener(fragment);
		return icon;
	}

	/**
	 * Position of the header of the given section; sections past the end clamp to the last one.
	 */
	@Override
	public int getPositionForSection(int section) {
		if (fragment.groupNames.isEmpty()) {
			return 0;
		}
		// E.g. with 5 groups, section 9 becomes 4.
		if (section >= fragment.groupNames.size()) {
			section = fragment.groupNames.size() - 1;
		}
		AppSection group = fragment.groupsByName.get(fragment.groupNames.get(section));
		// The group's count field serves as the header's position; an unknown group maps to 0.
		return group == null ? 0 : group.count;
	}
}
