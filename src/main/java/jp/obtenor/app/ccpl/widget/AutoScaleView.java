/*
 * Each child is measured once at its natural size, then given a uniform scale with a top-left
 * pivot. Scaling changes only how the child draws, not its layout size.
 */
package jp.obtenor.app.ccpl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * FrameLayout that keeps each child at its natural size and shrinks it uniformly, from its top
 * left corner, when that size does not fit inside this view.
 */
public class AutoScaleView extends FrameLayout {
	public AutoScaleView(Context context) {
		super(context);
	}

	public AutoScaleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoScaleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// If this view's inner size is 0 in one direction, that direction places no limit on the
		// child.
		int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Passing UNSPECIFIED for both specs lets the child take its natural size.
			child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			float scale = 1f;
			if (width > 0 && child.getMeasuredWidth() > width) {
				scale = (float) width / child.getMeasuredWidth();
			}
			// Examples for a 300 by 200 area: a 600 by 300 child scales by 0.5 to 300 by 150. A
			// 400 by 500 child first scales by 0.75, giving a height of 375, which is still too
			// tall, so it scales by 0.4.
			if (height > 0 && child.getMeasuredHeight() * scale > height) {
				scale = (float) height / child.getMeasuredHeight();
			}
			child.setPivotX(0);
			child.setPivotY(0);
			child.setScaleX(scale);
			child.setScaleY(scale);
		}
	}
}
