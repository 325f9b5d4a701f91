/*
 * Starts a local WeatherServer on its default data and points the app at it through the
 * ccpl.weather.url system property. It also grants location permissions and fakes a network fix,
 * so every lookup resolves to one position. The first test makes a weather widget and lets
 * UpdateService handle the update that widget queued. It then checks the widget text, then the
 * WeatherWidgetActivity screen, then the widget redrawn after a unit toggle on that screen. The
 * second test stops the server first and expects the screen's error dialog, whose confirm button
 * finishes the activity.
 */
package org.qualevik.zwlib.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import jp.obtenor.app.ccpl.widget.WidgetManager;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.widgets.WeatherWidgetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.openweathermap.api.WeatherServer;
import org.qualevik.zwlib.UpdateService;
import org.qualevik.zwthemer.WeatherThemerProvider;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * F2: the weather of the device's position comes from the (local) weather service, is cached, and
 * shows on a weather widget and on the weather screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    private Application app;
    private WeatherServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ThemerPrefs.setContext(app);
        WidgetManager.getInstance().setHost(null);
        server = WeatherServer.start(new File(WeatherServer.DEFAULT_DATA));
        System.setProperty("ccpl.weather.url", server.getBaseUrl());
        app.getSharedPreferences("WeatherSettings", Context.MODE_PRIVATE).edit().putInt("Weather_unit", 1).commit();
        // The network provider is enabled and answers with a fix stamped at the current time, so
        // the tests depend on no real location source.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(35.68);   // Tokyo
        here.setLongitude(139.76);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("ccpl.weather.url");
        server.stop();
    }

    @Test
    public void weatherOfThePositionShowsOnWidgetAndScreen() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int id = shadowOf(widgets).createWidget(WeatherThemerProvider.class, R.layout.widget_loading);
        // "??" is what the widget shows before any weather arrives, which proves that the update
        // below is what fills it in.
        assertTrue(texts(shadowOf(widgets).getViewFor(id)).contains("??"));

        // the widget asked for an update; the service fetches the weather that is due
        Robolectric.buildIntentService(UpdateService.class, shadowOf(app).getNextStartedService()).create().handleIntent();

        // Tokyo today: 281.15-290.15 K, clear -> 53 F -> 12 C
        String shown = texts(shadowOf(widgets).getViewFor(id));
        assertTrue(shown, shown.contains("12°C") && shown.contains("Clear"));

        ActivityController<WeatherWidgetActivity> opened = Robolectric.buildActivity(WeatherWidgetActivity.class).setup();
        WeatherWidgetActivity screen = opened.get();
        // Runs work the screen posted while being set up, so its views hold the weather before
        // they are read.
        ShadowLooper.idleMainLooper();
        assertEquals("12°", ((TextView) screen.findViewById(R.id.temp_current)).getText().toString());
        assertEquals("Clear", ((TextView) screen.findViewById(R.id.weather_text)).getText().toString());
        // 281.15 K less 273.15 gives 8 and 290.15 K gives 17, hence "8°-17°".
        assertEquals("8°-17°", ((TextView) screen.findViewById(R.id.weather_range)).getText().toString());
        assertEquals(6, ((ViewGroup) screen.findViewById(R.id.weekly)).getChildCount());

        // °F chosen on the screen: closing it redraws the widget in °F
        screen.findViewById(R.id.layout_temp).performClick();
        // Clearing after the click means the service taken next is the one started when the screen
        // is closed, not one the click itself may have started.
        shadowOf(app).clearStartedServices();
        opened.pause().stop().destroy();
        Robolectric.buildIntentService(UpdateService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        shown = texts(shadowOf(widgets).getViewFor(id));
        // The same reading as 12°C: (53 - 32) × 5 / 9 ≈ 11.7, which rounds to 12.
        assertTrue(shown, shown.contains("53°F"));
    }

    @Test
    public void unreachableServiceIsReportedAndClosesTheScreen() throws Exception {
        // Stopped before the screen is built, so the only fetch the screen requests cannot reach
        // it.
        server.stop();
        WeatherWidgetActivity screen = Robolectric.buildActivity(WeatherWidgetActivity.class).setup().get();
        // nothing cached: the screen asked the service for weather, which cannot get any
        Robolectric.buildIntentService(UpdateService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        // Runs work posted to the main thread during the failed update, before the dialog is
        // looked up.
        ShadowLooper.idleMainLooper();

        Dialog failed = ShadowDialog.getLatestDialog();
        // Only the message's ending is checked, so its wording may change without breaking this
        // test.
        assertTrue(((TextView) failed.findViewById(R.id.tv_message)).getText().toString().endsWith("(2)"));
        failed.findViewById(R.id.btn_positive).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * Gathers the text of every TextView under a view, depth first, one per line; other leaf views
     * add nothing. This is why the tests match substrings rather than exact layouts.
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
