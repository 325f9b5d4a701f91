/*
 * Reads filteredApps from the fragment on every call, so after notifyDataSetChanged the grid
 * follows whichever list the fragment last stored.
 */
package jp.obtenor.app.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Grid adapter over the drawer's keyword search result, filteredApps. A tap launches the app
 * through the fragment.
 */
class SearchAppsAdapter extends BaseAdapter {
	final AllAppsFragment fragment;
	final Context context;

	SearchAppsAdapter(AllAppsFragment fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows nothing.
		return fragment.filteredApps == null ? 0 : fragment.filteredApps.size();
	}

	@Override
	public Object getItem(int position) {
		// The position is assumed to be in range. With a null list, getCount is 0, so no position
		// is asked for.
		return fragment.filteredApps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are cast to PagedViewIcon and rebound, so the inflated layout's root must
		// be a PagedViewIcon.
		PagedViewIcon icon = (PagedViewIcon) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.apps_customize_application, parent, false));
		icon.bind((AppEntry) getItem(position), false, null, 0, fragment.columnCount);
		// The fragment handles both the tap and the long press of every cell.
		icon.setOnClickListener(fragment);
		icon.setOnLongClickListener(fragment);
		return icon;
	}
}
