package jp.obtenor.app.ccpl.menu.iconmenu;

import jp.obtenor.app.widgets.AppEntry;
import jp.obtenor.app.widgets.PagedViewIcon;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.ui.quickscroll.QuickScrollSection;

/**
 * Reads groupItems, groupNames and groupMap live from the activity and keeps no copy of its own.
 */
class IconGridAdapter
        extends android.widget.BaseAdapter
        implements QuickScrollSection {
    final IconLinkActivity activity;

    IconGridAdapter(IconLinkActivity iconlinkactivity) {
        activity = iconlinkactivity;
    }

    @Override
    public int getCount() {
        return activity.groupItems == null ? 0 : activity
                .groupItems.size();
    }

    @Override
    public Object getItem(int i) {
        return activity.groupItems != null ? activity
                .groupItems.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public android.view.View getView(int i, android.view.View view, android.view.ViewGroup viewgroup) {
        IconEntry iconentry;
        AppEntry appentry;
        android.view.View view1;
        if (view == null) {
            // The inflated layout must be a PagedViewIcon, because getView casts it below.
            view1 = activity.inflater
                    .inflate(R.layout.apps_customize_application,
                            viewgroup, false);
        } else {
            view1 = view;
        }
        iconentry = null;
        appentry = null;
        // Out-of-range or missing items return the view unbound, possibly still showing a recycled
        // item.
        if (activity.groupItems == null || i < 0 || i >= activity.groupItems.size())
            return view1;
        else
            iconentry = (IconEntry) activity.groupItems.get(i);
        if (iconentry == null)
            return view1;

        appentry = iconentry.app;

        try {
            // Span 0 gets a full bind with pendingCount. Any other span gets a display-only bind
            // using that span.
            if (iconentry.span == 0) {
                ((PagedViewIcon) view1).bind(appentry, true, null, activity.pendingCount, activity.whiteColor);
            } else {
                ((PagedViewIcon) view1).bindDisplayOnly(appentry, activity.whiteColor, 0, iconentry.span);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Reattached on every bind because recycled views otherwise keep the previous item's
        // listener.
        view1.setOnClickListener(new IconClickListener(this, appentry));
        return view1;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getPositionForSection(int i) {
        // Clamps past-the-end sections to the last one. Requires a non-empty groupNames list and a
        // groupMap entry for every name.
        if (i >= activity.groupNames.size())
            i = activity.groupNames.size() - 1;
        String s = (String) activity.groupNames.get(i);
        IconSection section = (IconSection) activity.groupMap
                .get(s);
        return section.position;
    }
}
