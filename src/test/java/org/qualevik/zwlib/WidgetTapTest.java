/*
 * Drives one clock widget through three taps. Each tap sends the widget's pending intent and lets
 * ClickActivity start the intent it resolves to. Touch area 0 must open the calendar's time URI
 * and area -1, the widget itself, must show alarms. Once the widget's configuration is removed,
 * the same -1 tap must open MainConfiguration. That screen is built from the tap's intent, and
 * clicking the BATTERY row must finish it with RESULT_OK. The widget must then be configured as a
 * battery widget and still be listed by the host.
 */
package org.qualevik.zwlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.provider.AlarmClock;
import android.widget.ListView;

import jp.obtenor.app.ccpl.widget.WidgetManager;
import jp.obtenor.app.widgets.ThemerPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualevik.zwlib.manager.AppHost;
import org.qualevik.zwlib.manager.WidgetType;
import org.qualevik.zwthemer.ClockThemerProvider;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Taps on a widget: an area starts its own action, elsewhere the widget's; a widget without
 * configuration opens the configuration screen, where a picked template configures it.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTapTest {

    @Test
    public void areasWidgetAndConfigurationScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ThemerPrefs.setContext(app);
        WidgetManager.getInstance().setHost(null);
        AppHost host = AppHost.getInstance(app);
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(ClockThemerProvider.class, R.layout.widget_loading);

        assertEquals("content://com.android.calendar/time", tap(app, id, 0).getDataString());
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, tap(app, id, -1).getAction());

        host.removeConfig(id);
        Intent configure = tap(app, id, -1);
        assertEquals(MainConfiguration.class.getName(), configure.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(MainConfiguration.class, configure).setup().get();
        ListView templates = (ListView) screen.findViewById(R.id.templatelist);
        // performItemClick takes the position as the WidgetType ordinal, so this passes only while
        // the template list shows its rows in enum order.
        templates.performItemClick(null, WidgetType.BATTERY.ordinal(), 0);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(WidgetType.BATTERY, host.getConfig(id).getType());
        assertTrue(host.getWidgetIds().contains(id));
    }

    /**
     * Sending the pending intent records ClickActivity as started, and creating it from that
     * recorded intent makes it start the target that is returned. Each call takes two entries off
     * the started-activity queue, so any activity started in between would be read instead.
     */
    private static Intent tap(Application app, int appWidgetId, int area) throws Exception {
        ClickActivity.getPendingIntent(app, appWidgetId, area).send();
        Robolectric.buildActivity(ClickActivity.class, shadowOf(app).getNextStartedActivity()).create();
        return shadowOf(app).getNextStartedActivity();
    }
}
