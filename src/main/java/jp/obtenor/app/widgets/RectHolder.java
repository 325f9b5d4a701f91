/*
 * Gives each thread its own reusable Rect; WidgetPreviewLoader keeps two, for the source and
 * destination bounds of a scaled draw.
 */
package jp.obtenor.app.widgets;

import android.graphics.Rect;

class RectHolder extends ThreadLocalHolder {
	final WidgetPreviewLoader owner4;

	RectHolder(WidgetPreviewLoader owner) {
		super(owner);
		owner4 = owner;
	}

	@Override
	protected Object createValue() {
		return createRect();
	}

	protected Rect createRect() {
		return new Rect();
	}
}
