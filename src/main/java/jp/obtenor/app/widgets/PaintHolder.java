/*
 * Per-thread Paint slot that starts empty; WidgetPreviewLoader builds the Paint on first use and
 * stores it with set.
 */
package jp.obtenor.app.widgets;

import android.graphics.Paint;

class PaintHolder extends ThreadLocalHolder {
	final WidgetPreviewLoader owner3;

	PaintHolder(WidgetPreviewLoader owner) {
		super(owner);
		owner3 = owner;
	}

	@Override
	protected Object createValue() {
		return createPaint();
	}

	protected Paint createPaint() {
		return null;
	}
}
