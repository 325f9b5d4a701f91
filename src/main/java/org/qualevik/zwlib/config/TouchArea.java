/*
 * Describes one touch area as WidgetConfig.getTouchArea builds it: its rectangle is scaled to
 * pixels on request, and its PendingIntent goes through ClickActivity, which looks the action up
 * again by index.
 */
package org.qualevik.zwlib.config;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Rect;

import org.qualevik.zwlib.ClickActivity;

/**
 * A tappable part of a widget: a rectangle in template units and the intent URI it starts.
 */
public class TouchArea {
	private final Context context;
	private final int widgetId;
	private final Rect rect;
	private final String action;
	private final float factor;

	TouchArea(Context context, int widgetId, Rect rect, String action, float factor) {
		this.context = context;
		this.widgetId = widgetId;
		this.rect = rect;
		this.action = action;
		this.factor = factor;
	}

	/**
	 * Opens ClickActivity for this widget and the area's index, which then starts the action.
	 */
	public PendingIntent getPendingIntent(int index) {
		return ClickActivity.getPendingIntent(context, widgetId, index);
	}

	/**
	 * The rectangle in pixels of the drawn widget.
	 */
	public Rect getRect() {
		// Each edge is multiplied by factor and rounded, e.g. left 10 with factor 3 (scale 1.5,
		// density 2) gives 30.
		return new Rect(Math.round(rect.left * factor), Math.round(rect.top * factor),
				Math.round(rect.right * factor), Math.round(rect.bottom * factor));
	}

	public String getAction() {
		return action;
	}
}
