/*
 * Carries the sizes and inputs of a failed preview bitmap allocation to the crash reporter: the
 * constructor only stores them, and getDescription formats them into one line, writes that line
 * with the caught exception to the error log, and returns it as the report text.
 */
package jp.obtenor.app.widgets;

import android.content.ComponentName;

import jp.obtenor.app.ccpl.log.DebugLog;
import net.hockeyapp.android.CrashManagerListener;

class WidgetPreviewCrashReport extends CrashManagerListener {
	final ComponentName provider;
	final Exception exception;
	final WidgetPreviewLoader owner;
	final int bitmapHeight;
	final int bitmapWidth;
	final float scale;
	final int cellHSpan;
	final int cellVSpan;
	final int maxHeight;
	final int maxWidth;

	/**
	 * Takes height before width; loadWidgetPreview passes its scaling factor as scale and its
	 * preview width limit as both maxHeight and maxWidth.
	 */
	WidgetPreviewCrashReport(WidgetPreviewLoader owner, int bitmapHeight, int bitmapWidth, float scale, int cellHSpan, int cellVSpan, int maxHeight, int maxWidth, ComponentName provider, Exception exception) {
		this.owner = owner;
		this.bitmapHeight = bitmapHeight;
		this.bitmapWidth = bitmapWidth;
		this.scale = scale;
		this.cellHSpan = cellHSpan;
		this.cellVSpan = cellVSpan;
		this.maxHeight = maxHeight;
		this.maxWidth = maxWidth;
		this.provider = provider;
		this.exception = exception;
	}

	@Override
	public String getDescription() {
		// For example, a request for width 0 and height 60 with factor 0.4 and spans 2 x 1 reads
		// "bitmapHeight 60, bitmapWidth 0, scale 0.400000, cellHSpan 2, ...", with the provider in
		// flattened package/class form.
		String description = String.format("bitmapHeight %d, bitmapWidth %d, scale %f, cellHSpan %d, cellVSpan %d, " +
		"maxHeight %d, maxWidth %d, provider %s", 
				bitmapHeight, 
				bitmapWidth, 
				scale, 
				cellHSpan, 
				cellVSpan, 
				maxHeight, 
				maxWidth, 
				provider.flattenToString());
		DebugLog.logError(WidgetPreviewLoader.TAG, "WidgetsCustomizeView getWidgetPreview crash..." + description, exception);
		return description;
	}
	
}
