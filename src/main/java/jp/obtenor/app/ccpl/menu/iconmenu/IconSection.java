/*
 * One letter-index section: its label, its apps, and the grid position that getPositionForSection
 * returns for it.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import java.util.ArrayList;

import jp.obtenor.app.widgets.AppEntry;

class IconSection {
    ArrayList<AppEntry> apps;
    String label;
    int position;
    final IconLinkActivity activity;

    IconSection(IconLinkActivity iconlinkactivity) {
        activity = iconlinkactivity;
    }
}
