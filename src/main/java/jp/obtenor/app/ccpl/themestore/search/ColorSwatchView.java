/*
 * Square cell for the swatch color adapter; measuring with the width spec for both sides makes
 * each cell as tall as it is wide.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.content.Context;
import android.view.View;

class ColorSwatchView extends View {
	public ColorSwatchView(ColorAdapter adapter, Context context) {
		super(context);
		owner = adapter;
	}

	final ColorAdapter owner;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 幅に合わせて正方形にする
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
