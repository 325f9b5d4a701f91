/*
 * Holds the sizes in use when a widget preview bitmap could not be made and gives them to the
 * crash reporter as the report's description.
 */
package jp.obtenor.app.widgets;

import android.content.ComponentName;

import net.hockeyapp.android.CrashManagerListener;

import jp.obtenor.app.ccpl.log.DebugLog;

/**
 * Extra crash detail for the HockeyApp report sent when getWidgetPreview cannot create its output
 * bitmap.
 */
class WidgetsCustomizePreviewCrashReport extends CrashManagerListener {
	
	final WidgetsCustomizeFragment fragment;
	final int bitmapHeight;
	final int bitmapWidth;
	final float scale;
	final int cellHSpan;
	final int cellVSpan;
	final int maxHeight;
	final int maxWidth;
	final ComponentName provider;
	final Exception exception;

    /**
     * Height comes before width here, matching the call site's (bHeight, bWidth) order.
     */
    WidgetsCustomizePreviewCrashReport(WidgetsCustomizeFragment f, int bitmapHeight, 
    		int bitmapWidth, float scale, int cellHSpan, int cellVSpan, int maxHeight, 
    		int maxWidth, ComponentName provider, Exception exception) {
        // Only stores the values; nothing is formatted until getDescription.
        fragment = f;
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
		// Each call formats the values, writes them to the error log with the exception and
		// returns the same text, so every request for the description adds a log entry.
		String errors = String.format(
				"bitmapHeight %d, bitmapWidth %d, scale %f, "
						+ "cellHSpan %d, cellVSpan %d, maxHeight %d,"
						+ " maxWidth %d, provider %s", bitmapHeight,
				bitmapWidth, scale, cellHSpan, cellVSpan,
				maxHeight, maxWidth, provider.flattenToString());
		DebugLog.logError("WidgetsFragment",
				"WidgetsCustomizeView getWidgetPreview crash..."
						+ errors, exception);
		return errors;
	}
}
