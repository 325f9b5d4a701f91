/*
 * Callback that receives a list of chosen app entries together with a string.
 */
package jp.obtenor.app.ccpl.dialog;

import java.util.ArrayList;

import jp.obtenor.app.widgets.AppEntry;

public interface ItemsCallback {
    void onItemsChosen(ArrayList<AppEntry> arrayList, String str);
}
