/*
 * Keeps the widgets drawn from a worker thread that takes one intent at a time. Registered widget
 * ids sit in a static set shared by all callers and guarded by its own lock; each run copies the
 * set, so drawing happens outside the lock. Only a run with widgets arms the next alarm, so
 * updates stop once the set is empty.
 */
package org.qualevik.zwlib;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jp.obtenor.app.widgets.ThemerPrefs;

import org.qualevik.zwlib.manager.AppHost;
import org.qualevik.zwlib.manager.UpdateManager;
import org.qualevik.zwlib.manager.UpgradeManager;
import org.qualevik.zwlib.manager.WidgetType;
import org.qualevik.zwlib.util.Log2;
import org.qualevik.zwlib.weather.WeatherProvider;

/**
 * Redraws the registered widgets off the main thread, at the start of every minute while any is
 * registered: runs pending upgrades, refreshes the weather when a weather widget or the weather
 * screen needs it, then lets UpdateManager draw each widget.
 */
public class UpdateService extends IntentService {
	static final String EXTRA_FORCE_REDRAW = "org.qualevik.zwlib.EXTRA_FORCE_REDRAW";
	/**
	 * Insertion ordered, so widgets are drawn in the order they were registered.
	 */
	private static final Set<Integer> widgets = new LinkedHashSet<Integer>();
	/**
	 * Set by the first run of the process, after which the ids of stored configurations are not
	 * added again.
	 */
	private static boolean restored;

	public UpdateService() {
		super("UpdateService");
	}

	public static void registerWidget(int appWidgetId) {
		synchronized (widgets) {
			widgets.add(appWidgetId);
		}
	}

	public static void unregisterWidget(int appWidgetId) {
		synchronized (widgets) {
			widgets.remove(appWidgetId);
		}
	}

	/**
	 * Arms the next minute's update; now also runs one at once.
	 */
	public static void scheduleUpdate(Context context, boolean now) {
		if (now) {
			context.startService(new Intent(context, UpdateService.class));
		}
		// Rounds up to the next full minute, e.g. at 125,000 ms it is 2 + 1 = 3 minutes, 180,000
		// ms.
		long next = (System.currentTimeMillis() / 60000 + 1) * 60000;
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The PendingIntent is the same for every call, so a new alarm replaces the pending one;
		// RTC does not wake a sleeping device.
		alarms.set(AlarmManager.RTC, next, PendingIntent.getService(context, 0,
				new Intent(context, UpdateService.class), PendingIntent.FLAG_UPDATE_CURRENT));
	}

	/**
	 * Runs an update now; forceRedraw draws every widget even when its content did not change
	 * (e.g. after a settings change).
	 */
	public static void a(Context context, boolean forceRedraw) {
		context.startService(new Intent(context, UpdateService.class).putExtra(EXTRA_FORCE_REDRAW, forceRedraw));
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		AppHost host = AppHost.getInstance(this);
		UpgradeManager.upgrade(this, host);

		List<Integer> ids;
		synchronized (widgets) {
			// After a restart of the process the widgets that still have a configuration are
			// taken up again.
			if (!restored) {
				widgets.addAll(host.getWidgetIds());
				restored = true;
			}
			ids = new ArrayList<Integer>(widgets);
		}

		// The alarm's intent carries no extra, so scheduled runs are never forced.
		boolean force = intent != null && intent.getBooleanExtra(EXTRA_FORCE_REDRAW, false);
		if (force) {
			// e.g. a new temperature unit: the weather is shown in it
			host.resetLocalityData();
		}
		refreshWeather(host, ids);

		for (int id : ids) {
			// A failing widget is logged and skipped so the others still get drawn and the next
			// alarm is still armed.
			try {
				UpdateManager.updateWidget(this, id, force);
			} catch (RuntimeException e) {
				Log2.error("UpdateService", "Widget " + id + ": " + e);
			}
		}
		if (!ids.isEmpty()) {
			scheduleUpdate(this, false);
		}
	}

	/**
	 * A pending request of the weather screen fetches at once and is answered with the
	 * jp.obtenor.app.ccpl.UpdateWeatherWidget broadcast (key_success false on failure; success is
	 * broadcast when the data is stored). Otherwise weather widgets get their data refreshed when
	 * it is due.
	 */
	private void refreshWeather(AppHost host, List<Integer> ids) {
		// A request from the weather screen fetches even when no weather widget is registered.
		boolean requested = ThemerPrefs.needsWeatherWidgetUpdate();
		boolean shown = false;
		for (int id : ids) {
			shown |= host.getWidgetConfig(id).getType() == WidgetType.WEATHER;
		}
		if (!requested && !shown) {
			return;
		}
		WeatherProvider weather = host.getLocalityData(host.getLocalities().getCurrent());
		boolean good = weather.refresh(requested);
		if (requested) {
			// The request is cleared whatever the outcome, so a failed fetch is answered once and
			// the request is not repeated on the next minute.
			ThemerPrefs.setWeatherWidgetUpdateNeeded(false);
			if (!good) {
				sendBroadcast(new Intent("jp.obtenor.app.ccpl.UpdateWeatherWidget").putExtra("key_success", false));
			}
		}
	}
}
