/*
 * Clock variant of BaseThemerProvider; new widgets get WidgetType.CLOCK configs.
 */
package org.qualevik.zwthemer;

import org.qualevik.zwlib.manager.WidgetType;

public class ClockThemerProvider extends BaseThemerProvider {

    @Override
    WidgetType getWidgetType() {
        return WidgetType.CLOCK;
    }
}
