/*
 * Feeds the icon grid from the activity's groupItems cells and maps letter-index sections to grid
 * positions through groupNames and groupMap. getView reuses or inflates a PagedViewIcon, binds it
 * according to the entry's span, and attaches an IconClickListener for the entry's app.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import jp.obtenor.app.widgets.AppEntry;
import jp.obtenor.app.widgets.PagedViewIcon;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.ui.quickscroll.QuickScrollSection;

class IconGridAdapter
        extends android.widget.BaseAdapter
        implements QuickScrollSection {
    final IconLinkActivity activity;

    IconGridAdapter(IconLinkActivity iconlinkactivity) {
        activity = iconlinkactivity;
    }

    @Override
    public int getCount() {
        // A null groupItems counts as an empty grid.
        return activity.groupItems == null ? 0 : activity
                .groupItems.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.groupItems != null ? activity
                .groupItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
        IconEntry iconentry;
        AppEntry appentry;
        android.view.View iconView;
        if (convertView == null) {
            iconView = activity.inflater
                    .inflate(R.layout.apps_customize_application,
                            parent, false);
        } else {
            iconView = convertView;
        }
        iconentry = null;
        appentry = null;
        // Out-of-range positions or a missing list return the view unbound, so a recycled view
        // keeps whatever it last showed.
        if (activity.groupItems == null || position < 0 || position >= activity.groupItems.size())
            return iconView;
        else
            iconentry = (IconEntry) activity.groupItems.get(position);
        if (iconentry == null)
            return iconView;

        appentry = iconentry.app;

        try {
            // Span 0 binds a full icon with the pending count; any other span binds display only
            // and passes the span along.
            if (iconentry.span == 0) {
                ((PagedViewIcon) iconView).bind(appentry, true, null, activity.pendingCount, activity.whiteColor);
            } else {
                ((PagedViewIcon) iconView).bindDisplayOnly(appentry, activity.whiteColor, 0, iconentry.span);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // A new listener on each bind ties a recycled view to its current app; appentry may be
        // null here.
        iconView.setOnClickListener(new IconClickListener(this, appentry));
        return iconView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Indexes past the last group clamp to the last one; for example, with 26 group names,
        // section 30 becomes 25.
        if (sectionIndex >= activity.groupNames.size())
            sectionIndex = activity.groupNames.size() - 1;
        String groupName = (String) activity.groupNames.get(sectionIndex);
        IconSection section = (IconSection) activity.groupMap
                .get(groupName);
        return section.position;
    }
}
