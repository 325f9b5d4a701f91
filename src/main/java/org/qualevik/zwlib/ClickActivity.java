/*
 * Turns a tap on a widget into the activity it should start. getPendingIntent builds the intent
 * each tapped view carries, holding the widget id and the area index. onCreate reads them back,
 * looks up the widget's WidgetConfig through AppHost, picks the target and finishes straight away,
 * whether or not anything was started.
 */
package org.qualevik.zwlib;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.net.URISyntaxException;

import org.qualevik.zwlib.config.TouchArea;
import org.qualevik.zwlib.config.WidgetConfig;
import org.qualevik.zwlib.manager.AppHost;
import org.qualevik.zwlib.util.Log2;

/**
 * Receives a tap on a widget and starts what it stands for: the tapped area's action, the
 * widget's own action for a tap elsewhere, or the configuration screen for a widget without
 * configuration. Shows nothing itself.
 */
public class ClickActivity extends Activity {
	static final String EXTRA_AREA = "org.qualevik.zwlib.EXTRA_AREA";

	/**
	 * area is a touch area's index, or -1 for the whole widget.
	 */
	public static PendingIntent getPendingIntent(Context context, int appWidgetId, int area) {
		Intent intent = new Intent(context, ClickActivity.class)
				// the data keeps the intents of different widgets and areas apart
				.setData(Uri.parse("zw://widget/" + appWidgetId + "/" + area))
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
				.putExtra(EXTRA_AREA, area)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// All intents share one request code, so FLAG_UPDATE_CURRENT refreshes the extras of an
		// existing intent with the same data.
		return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		// A missing area extra counts as a tap on the whole widget.
		int area = getIntent().getIntExtra(EXTRA_AREA, -1);
		WidgetConfig config = AppHost.getInstance(this).getWidgetConfig(appWidgetId);
		try {
			Intent target;
			if (!config.isConfigured()) {
				target = new Intent(this, MainConfiguration.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			} else {
				// An index without a usable area falls back to the widget's own action.
				TouchArea touchArea = area >= 0 ? config.getTouchArea(area) : null;
				String action = touchArea != null ? touchArea.getAction() : config.getAction();
				// A null action leaves target null, so nothing is started.
				target = action != null ? Intent.parseUri(action, 0) : null;
			}
			if (target != null) {
				target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(target);
			}
		} catch (URISyntaxException e) {
			Log2.error("ClickActivity", "Bad action of widget " + appWidgetId + ": " + e.getMessage());
		} catch (ActivityNotFoundException e) {
			Log2.error("ClickActivity", "Nothing handles the action of widget " + appWidgetId);
		}
		finish();
	}
}
