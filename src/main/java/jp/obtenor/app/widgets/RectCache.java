/*
 * Per-thread cache of Rect objects; getWidgetPreview keeps two instances, one for the source and
 * one for the target rectangle.
 */
package jp.obtenor.app.widgets;

import android.graphics.Rect;

class RectCache extends ThreadLocalCache {
    final WidgetsCustomizeFragment fragment;
    
    RectCache(WidgetsCustomizeFragment f) {
        super(f);
        fragment = f;
    }
    
	@Override
	protected Object create() {
		return createRect();
	}
	
	protected Rect createRect() {
		return new Rect();
	}
}
