/*
 * Shows the activity's appWraps list as a grid. Each cell is a PagedViewIcon bound to its AppEntry
 * and given an AppIconClickListener. Quick-scroll sections map to grid positions through the
 * activity's groupNames and groupMap. The adapter keeps no copy of the list, so each call reads
 * the activity's current fields.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import jp.obtenor.app.widgets.AppEntry;
import jp.obtenor.app.widgets.PagedViewIcon;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.ui.quickscroll.QuickScrollSection;

class AppGridAdapter extends BaseAdapter implements QuickScrollSection {
	final GestureLinkActivity activity;

	AppGridAdapter(GestureLinkActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list is reported as an empty grid instead of failing.
		return activity.appWraps == null ? 0 : activity.appWraps.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.appWraps == null ? null : activity.appWraps
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View ret = convertView;
		if (ret == null) {
			ret = activity.inflater.inflate(
					R.layout.apps_customize_application, parent, false);
		}
		// An out-of-range position or a null holder leaves the inflated cell unbound and without a
		// click listener.
		if (activity.appWraps != null && position >= 0
				&& position < activity.appWraps.size()) {
			AppItemHolder wrap = activity.appWraps.get(position);
			if (wrap != null) {
				final AppEntry app = wrap.app;
				try {
					// Type 0 gets the full bind. Any other type is bound display-only, with the
					// type passed along. A bind failure is printed, and the click listener is
					// still attached.
					if (wrap.type == 0) {
						((PagedViewIcon) ret).bind(app, true, null,
								activity.pendingIndex,
								activity.floatMenuTextColor);
					} else {
						((PagedViewIcon) ret).bindDisplayOnly(app,
								activity.floatMenuTextColor, 0, wrap.type);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				ret.setOnClickListener(new AppIconClickListener(this, app));
			}
		}
		return ret;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public int getPositionForSection(int position) {
		int index = position;
		// A section past the last group is clamped to the last group: with three groups, section 5
		// reads group index 2.
		if (index >= activity.groupNames.size()) {
			index = activity.groupNames.size() - 1;
		}
		String key = activity.groupNames.get(index);
		return activity.groupMap.get(key).sectionIndex;
	}

}
