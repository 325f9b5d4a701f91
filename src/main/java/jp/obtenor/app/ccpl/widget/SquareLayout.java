/*
 * Measures twice so that the height matches the measured width. For example, a width of 300 makes
 * the view 300 by 300, whatever height spec it was offered.
 */
package jp.obtenor.app.ccpl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout whose height always equals its measured width.
 */
public class SquareLayout extends FrameLayout {
	public SquareLayout(Context context) {
		super(context);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width spec is passed for both sides just to resolve the width.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		int size = getMeasuredWidth();
		// The second pass measures the children at the final square size.
		super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
	}
}
