/*
 * One grid cell holds an app and a span; IconGridAdapter binds span 0 as a full icon and any other
 * span as display-only.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import jp.obtenor.app.widgets.AppEntry;

class IconEntry {
    public AppEntry app;
    public int span;
    final IconLinkActivity activity;

    IconEntry(IconLinkActivity iconlinkactivity) {
        activity = iconlinkactivity;
    }
}
