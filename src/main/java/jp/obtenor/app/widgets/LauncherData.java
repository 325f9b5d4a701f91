package jp.obtenor.app.widgets;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The home items read from the launcher database for one (re)load of the pages.
 */
class LauncherData {

    /** Every row, ordered by container, screen and cell. */
    final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
    /** The appWidgetId of each system widget row, by row id. */
    final HashMap<Long, Integer> appWidgetIds = new HashMap<Long, Integer>();
}
