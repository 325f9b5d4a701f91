/*
 * Per-thread Paint cache whose create() yields null, so getWidgetPreview builds a filtering Paint
 * itself and stores it with set().
 */
package jp.obtenor.app.widgets;

import android.graphics.Paint;

class PaintCache extends ThreadLocalCache {
    final WidgetsCustomizeFragment fragment;
    
    PaintCache(WidgetsCustomizeFragment f) {
        super(f);
        fragment = f;
    }
    
	@Override
	protected Object create() {
		return createPaint();
	}
	
	protected Paint createPaint() {
		return null;
	}
}
