/*
 * A plain ArrayAdapter over the given strings in the given row layout, which also holds the header
 * it serves.
 */
package jp.obtenor.app.widgets;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Text rows of the drawer header's drop-down (groups or sort orders).
 */
class TabDropdownAdapter extends ArrayAdapter<String> {
	final AppDrawHeader header;

	TabDropdownAdapter(AppDrawHeader header, Context context, int resource, String[] items) {
		super(context, resource, items);
		this.header = header;
	}
}
