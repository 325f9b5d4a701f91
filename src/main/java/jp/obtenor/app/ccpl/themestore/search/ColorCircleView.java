/*
 * Square cell for the circle color adapter; onMeasure passes the width spec as the height spec, so
 * height always follows width.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.content.Context;
import android.view.View;

class ColorCircleView extends View {
	public ColorCircleView(ColorCircleAdapter adapter, Context context) {
		super(context);
		owner = adapter;
	}

	final ColorCircleAdapter owner;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 幅に合わせて正方形にする
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

}
