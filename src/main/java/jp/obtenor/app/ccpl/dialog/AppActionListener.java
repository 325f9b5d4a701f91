/*
 * Callback for a chosen app entry, with its source, and for a change of sort mode.
 */
package jp.obtenor.app.ccpl.dialog;

import jp.obtenor.app.widgets.AppEntry;

public interface AppActionListener {
    void onAppChosen(AppEntry entry, int sendFrom);

    void onSortChanged(int mode);
}
