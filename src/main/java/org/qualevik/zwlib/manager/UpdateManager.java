/*
 * Builds the RemoteViews for one widget and sends them either to an in-app widget manager or to
 * the system AppWidgetManager. A pending restored config file is applied first through
 * loadConfiguration, which reads the widget's cell size from a content provider; if the size is
 * not known yet, a loading layout is shown. Then preset column and row counts are written for the
 * widget type. Unconfigured widgets get a placeholder; configured ones are rendered, covered by a
 * full-size click area and then by per-area touch regions. On API 16 and above, a landscape and a
 * portrait version are combined.
 */
package org.qualevik.zwlib.manager;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import java.io.File;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.widget.WidgetManager;

import org.qualevik.zwlib.ClickActivity;
import org.qualevik.zwlib.R;
import org.qualevik.zwlib.config.TemplateData;
import org.qualevik.zwlib.config.TemplateFile;
import org.qualevik.zwlib.config.TemplateReader;
import org.qualevik.zwlib.config.TouchArea;
import org.qualevik.zwlib.config.WidgetConfig;
import org.qualevik.zwlib.settings.Settings2;
import org.qualevik.zwlib.util.Log2;

public class UpdateManager {
	@SuppressLint("NewApi")
	public static void updateWidget(Context ctx, int appWidgetId, boolean forceRedraw) {

		if (Log2.DEBUG) Log2.debug("UpdateManager", "Updating widget " + appWidgetId);

		AppHost host = AppHost.getInstance(ctx);
		Settings2 settings = host.getSettings();
		WidgetConfig conf = host.getWidgetConfig(appWidgetId);
		
		String packageName = ctx.getApplicationContext().getPackageName();

		// Handle restore
		if (conf.getConfigFile() != null) {
			// A false result means the provider has not reported the size yet; the config file
			// pointer is kept so a later update tries again.
			if (!loadConfiguration(conf, ctx, appWidgetId, conf.getConfigFile())) {
				if (Log2.DEBUG) Log2.debug("UpdateManager", "Waiting for Themer to return size after restore");

				pushToAppWidget(ctx, appWidgetId, new RemoteViews(packageName, R.layout.widget_loading));
				return;
			}
			if (Log2.DEBUG) Log2.debug("UpdateManager", "Themer restore complete, clearing config file pointer");
			// Cleared only after a successful load, so the restore happens once.
			conf.setConfigFile(null);
		}
		
		PendingIntent pendingActivity = ClickActivity.getPendingIntent(ctx, appWidgetId, -1);
        SharedPreferences prefs = ctx.getSharedPreferences(conf.getPrefsName(), Context.MODE_PRIVATE);
		// Stores the grid size for the widget type in its preferences; types not listed here leave
		// the values unchanged.
		if(conf.getType().equals(WidgetType.WEATHER)){
			prefs.edit().putInt("preset_widgetcols", 2).commit();
			prefs.edit().putInt("preset_widgetrows", 2).commit();
		} else if(conf.getType().equals(WidgetType.BATTERY)){
			prefs.edit().putInt("preset_widgetcols", 1).commit();
			prefs.edit().putInt("preset_widgetrows", 1).commit();
		} else if(conf.getType().equals(WidgetType.CLOCK)){
			prefs.edit().putInt("preset_widgetcols", 2).commit();
			prefs.edit().putInt("preset_widgetrows", 2).commit();
		} else if(conf.getType().equals(WidgetType.SEARCH)){
			prefs.edit().putInt("preset_widgetcols", 4).commit();
			prefs.edit().putInt("preset_widgetrows", 1).commit();
		}

		DebugLog.log("widget conf(type)",String.valueOf(conf.getType()));
		if (!conf.isConfigured()) {
			if (Log2.DEBUG) Log2.debug("UpdateManager", "No configuration, using config layout");
			RemoteViews unconfigured = new RemoteViews(packageName, R.layout.widget_unconfigured);
			if (pendingActivity != null) {
				unconfigured.setOnClickPendingIntent(R.id.widget_content, pendingActivity);
			}

			// The landscape/portrait RemoteViews constructor needs API 16, so older releases get a
			// single layout.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				pushToAppWidget(ctx, appWidgetId, unconfigured);
			} else {
				RemoteViews rotatedUnconfigured = new RemoteViews(packageName, R.layout.widget_unconfigured_rotate);
				if (settings.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
					// The two-layout constructor takes the landscape layout first and the portrait
					// one second.
					pushToAppWidget(ctx, appWidgetId, new RemoteViews(unconfigured, rotatedUnconfigured));
				} else {
					pushToAppWidget(ctx, appWidgetId, new RemoteViews(rotatedUnconfigured, unconfigured));
				}

			}
			return;
		}

		// In widget-host mode the widget is redrawn on every call, whatever the redraw flag says.
		if (forceRedraw || conf.needsRedraw() || org.qualevik.zwlib.AppUtil.useWidgetHost()) {
			RemoteViews updateViews;

			if (org.qualevik.zwlib.AppUtil.useAltLayout) {
				updateViews = new RemoteViews(packageName, R.layout.widget_main);
			} else {
				updateViews = new RemoteViews(packageName, R.layout.widget_main);
			}

			// Clears earlier content so rendering and touch areas are not added on top of an older
			// build.
			updateViews.removeAllViews(R.id.widget_content);

			try {
				conf.render(updateViews, packageName);
			} catch (OutOfMemoryError e) {
				Log2.error("UpdateManager", "OutOfMemory while rendering WP: " + conf.getName());
				// An out-of-memory error during rendering switches the config to fallback mode,
				// but the views are still pushed.
				conf.setFallbackMode(15);
			}

			// The full-size click area is added before the clone, so both orientation copies get
			// it and each per-area region is stacked above it.
			RemoteViews toucharea = new RemoteViews(packageName, R.layout.widget_toucharea_full);
			toucharea.setOnClickPendingIntent(R.id.touch_area, pendingActivity);
			updateViews.addView(R.id.widget_content, toucharea);

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				for (int i = 0; i < conf.getTouchAreaCount(); i++) {
					addTouchRegion(i,conf, updateViews, packageName, false);
				}
			} else {
				try {
					// The clone shares everything built so far; from here on, the unrotated and
					// the rotated touch positions go to separate copies.
					RemoteViews secondViews = updateViews.clone();

					for (int i = 0; i < conf.getTouchAreaCount(); i++) {
						addTouchRegion(i, conf, updateViews, packageName, false);
						addTouchRegion(i, conf, secondViews, packageName, true);
					}
					// When the setting says landscape, the unrotated copy becomes the landscape
					// layout and the rotated copy the portrait one, and the other way round
					// otherwise.
					if (settings.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
						updateViews = new RemoteViews(updateViews, secondViews);
					} else {
						updateViews = new RemoteViews(secondViews, updateViews);
					}
				} catch (OutOfMemoryError e) {
					System.gc();
					// Out of memory here returns without pushing anything, so the widget keeps its
					// last views.
					return;
				}
			}

			pushToAppWidget(ctx, appWidgetId, updateViews);
		} else {
			if (Log2.DEBUG) Log2.debug("UpdateManager", "Skipping redraw " + appWidgetId + ", it says its not needed");
		}
	}

	private static void pushToAppWidget(Context ctx, int id, RemoteViews updateViews) {
		Log2.debug("UpdateManager", "updateappwidget");
		if (org.qualevik.zwlib.AppUtil.useWidgetHost()) {
			WidgetManager.getInstance().updateWidget(id, updateViews);
		} else {
			AppWidgetManager.getInstance(ctx).updateAppWidget(id, updateViews);
		}
	}

	/**
	 * Places a clickable region by surrounding it with four transparent padding bitmaps whose
	 * sizes push the click area into the rectangle's position. Nothing is added unless the area
	 * has a pending intent and a rectangle with a positive width and height.
	 */
	private static void addTouchRegion(int idx, WidgetConfig conf, RemoteViews updateViews,
			String packageName, boolean rotate) {
		PendingIntent pendingIntent = null;
		Rect rect = null;
		TouchArea touchArea = conf.getTouchArea(idx);
		
		if(touchArea != null) {
			pendingIntent = touchArea.getPendingIntent(idx);			
			rect = touchArea.getRect();
		}

		if (rect != null && pendingIntent != null && rect.width() > 0
				&& rect.height() > 0) {

			if (Log2.DEBUG) Log2.verbose("UpdateManager", "Touchrect: " + rect.toShortString());

			int leftPadding;
			int rightPadding;
			int topPadding;
			int bottomPadding;
			float imageWidth = conf.getImageWidth();
			float imageHeight = conf.getImageHeight();
			
			// Unrotated paddings use image coordinates directly: in a 200-wide image, left 50 and
			// width 40 give left padding 50 and right padding 110.
			if (!rotate) {
				leftPadding = rect.left;
				rightPadding = (int) (imageWidth - rect.left - rect.width());
				topPadding = rect.top;
				bottomPadding = (int) (imageHeight - rect.top - rect.height());
			} else {
				float canvasWidth = conf.getCanvasWidth();
				float canvasHeight = conf.getCanvasHeight();
				
				// Rotated paddings fit the image into the canvas at one scale that keeps its
				// aspect ratio and centre it. A 400x200 canvas and a 200x200 image give scale 1
				// and 100 spare pixels each side, so left 50 and width 40 become left padding 150
				// and right padding 210.
				float scaleFactor = Math.min(canvasWidth / imageWidth,
						canvasHeight / imageHeight);

				float horizontalSpace = Math.max(0,
						(canvasWidth - imageWidth * scaleFactor) / 2);
				float verticalSpace = Math.max(0,
						(canvasHeight - imageHeight * scaleFactor) / 2);

				leftPadding = (int) (rect.left * scaleFactor + horizontalSpace);
				topPadding = (int) (rect.top * scaleFactor + verticalSpace);
				rightPadding = (int) (canvasWidth - leftPadding - rect.width() * scaleFactor);
				bottomPadding = (int) (canvasHeight - topPadding - rect.height() * scaleFactor);
			}

			RemoteViews content = new RemoteViews(packageName,
					R.layout.widget_toucharea);

			// Horizontal paddings are 1 pixel high and vertical ones 1 pixel wide; only the size
			// along one axis matters.
			setPaddingBitmap(content, R.id.left_padding, leftPadding, 1);
			setPaddingBitmap(content, R.id.right_padding, rightPadding, 1);
			setPaddingBitmap(content, R.id.top_padding, 1, topPadding);
			setPaddingBitmap(content, R.id.bottom_padding, 1, bottomPadding);

			content.setOnClickPendingIntent(R.id.touch_area, pendingIntent);

			updateViews.addView(R.id.widget_content, content);
		}
	}

	private static void setPaddingBitmap(RemoteViews content, int res, int w,
			int h) {
		// Bitmap.createBitmap rejects zero or negative sizes, so paddings are raised to at least
		// 1; an area that touches an edge therefore moves by one pixel.
		w = Math.max(1, w);
		h = Math.max(1, h);
		try {
			Bitmap map = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
			content.setImageViewBitmap(res, map);
		} catch (OutOfMemoryError e) {
			Log2.error("UpdateManager", "Unable to allocate touch area, memory full");
		}
	}

	/**
	 * Works out the widget's pixel size and a scale so the template fits it, and stores both on
	 * the config. It returns false only when the provider answers but reports a zero width or
	 * height; with no cursor, it logs a warning and still returns true.
	 */
	private static boolean loadConfiguration(WidgetConfig conf, Context ctx, int appId,
			String configFile) {
		Log2.info("UpdateManager", "Loading configuration for Qualevik Widget: " + appId);

		int width = 0;
		int height = 0;
		double scalePct = 1.0;
		File filePtr = new File(configFile);

		float scaleDensity = ctx.getResources().getDisplayMetrics().density;
		Uri uri = Uri.parse("content://jp.obtenor.app.ccpl.widgetinfo/"+appId);
		Cursor infoCursor = ctx.getContentResolver().query(uri, null, null, null, null);
		if(infoCursor != null){
			infoCursor.moveToFirst();
			int cellWidth = infoCursor.getInt(infoCursor.getColumnIndex("CELL_WIDTH"));
			int cellHeight = infoCursor.getInt(infoCursor.getColumnIndex("CELL_HEIGHT"));
			int numRows = infoCursor.getInt(infoCursor.getColumnIndex("NUM_ROWS"));
			int numCols = infoCursor.getInt(infoCursor.getColumnIndex("NUM_COLS"));
			// Widget size is the cell size times the number of cells, e.g. 100-pixel cells in 3
			// columns give 300.
			width = cellWidth*numCols;
			height = cellHeight*numRows;
			
			if (Log2.DEBUG) Log2.debug("UpdateManager", "W/H C/R: "+cellWidth+"/"+cellHeight+" "+numRows+"/"+numCols);
			/* If width or height is 0 widget size has not been reported yet */
			if (width == 0 || height == 0) {
				return false;
			}
		}

		// Read the template dimensions to compute the scale
		TemplateFile tf = new TemplateFile(ctx, 1, filePtr.getParent());
		TemplateData data = new TemplateReader(filePtr.getName(), tf).read();

		if (data != null && data.height > 0 && data.width > 0) {
			if (height > 0 && width > 0) {
				// The template size is converted to pixels with the display density. A 300x300
				// widget and a 100x100 template at density 2 give 1.5 on both axes, so the
				// template's own scale is multiplied by 1.5.
				double scaleW = (double) width / ((double) data.width * scaleDensity);
				double scaleH = (double) height / ((double) scaleDensity * data.height);

				// Taking the smaller axis scale keeps the whole template inside the widget.
				double maxScale = Math.min(scaleW, scaleH);
				scalePct = data.scale * maxScale;
			}

		}
		
		if(width > 0 && height > 0) {
			// Set the scale and size of the widget
			if (scalePct != 1.0) {
				conf.setScale(scalePct);
			}
			conf.setSize(width, height);
		} else {
			Log2.warn("UpdateManager", "Invalid height/width from provider!");
		}
		return true;
	}
}
