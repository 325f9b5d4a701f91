/*
 * Supplies each thread with its own reusable Canvas for WidgetPreviewLoader, created lazily by
 * ThreadLocalHolder.get and recreated if collected.
 */
package jp.obtenor.app.widgets;

import android.graphics.Canvas;

/**
 * To manage thread local variable
 *
 */
class CanvasHolder extends ThreadLocalHolder {
	final WidgetPreviewLoader owner2;

	CanvasHolder(WidgetPreviewLoader owner) {
		super(owner);
		owner2 = owner;
	}

	@Override
	protected Object createValue() {
		return createCanvas();
	}

	protected Canvas createCanvas() {
		return new Canvas();
	}
}
