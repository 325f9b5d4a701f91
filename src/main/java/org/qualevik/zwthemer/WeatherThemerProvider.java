/*
 * Weather variant of BaseThemerProvider; new widgets get WidgetType.WEATHER configs.
 */
package org.qualevik.zwthemer;

import org.qualevik.zwlib.manager.WidgetType;

public class WeatherThemerProvider extends BaseThemerProvider  {

    @Override
    WidgetType getWidgetType() {
        return WidgetType.WEATHER;
    }
}
