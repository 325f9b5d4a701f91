/*
 * Per-thread cache of a plain Canvas: ThreadLocalCache calls create() whenever the calling thread
 * has no live cached Canvas.
 */
package jp.obtenor.app.widgets;

import android.graphics.Canvas;

class CanvasCache extends ThreadLocalCache {
    final WidgetsCustomizeFragment fragment;
    
    CanvasCache(WidgetsCustomizeFragment f) {
        super(f);
        fragment = f;
    }
    
	@Override
	protected Object create() {
		return createCanvas();
	}
	
	protected Canvas createCanvas() {
		return new Canvas();
	}
}
