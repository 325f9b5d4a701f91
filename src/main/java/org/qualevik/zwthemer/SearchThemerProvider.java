/*
 * Search variant of BaseThemerProvider; new widgets get WidgetType.SEARCH configs.
 */
package org.qualevik.zwthemer;

import org.qualevik.zwlib.manager.WidgetType;

public class SearchThemerProvider extends BaseThemerProvider {
    @Override
    WidgetType getWidgetType() {
        return WidgetType.SEARCH;
    }
}
