/*
 * Shows and hides the drawer by its visibility. It passes sorting and search state to the
 * AppDrawHeader set through setHeader. Change notices go to the application's icons observer.
 */
package jp.obtenor.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The app drawer panel of the launcher: its header (sort, search) above the pager of the apps
 * list. It is shown over the home pages and hidden again.
 */
public class AppDrawer extends LinearLayout {
    private AppDrawHeader header;

    public AppDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before the sort and search methods, which all go through header.
     */
    void setHeader(AppDrawHeader header) {
        this.header = header;
    }

    boolean isShowing() {
        // INVISIBLE counts as not showing; only VISIBLE does.
        return getVisibility() == View.VISIBLE;
    }

    void show() {
        setVisibility(View.VISIBLE);
    }

    void hide() {
        // GONE also frees the panel's layout space.
        setVisibility(View.GONE);
    }

    /**
     * 0 by name, 1 by install date, 2 by last launch.
     */
    int getAppSortingType() {
        return header.getAppSortingType();
    }

    /**
     * Sorting is off while a search result is shown.
     */
    void onSearchStart() {
        header.disableSort();
    }

    void onSearchFinish() {
        header.enableSort();
    }

    /**
     * Tells the drawer's lists of a change (5: the sort order changed).
     */
    void update(int type, Object data) {
        // Sent through the application-wide icons observer, not through header.
        LauncherApplication.getInstance().getIconsObserver().notifyChange(type, data);
    }
}
