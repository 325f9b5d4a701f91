/*
 * Gives the floating menu a round button. Both constructors end in the two-argument one, which
 * draws a circle filled with R.color.ccpl_pink behind the button's image.
 */
package jp.obtenor.app.ccpl.themestore.menu;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageButton;

import jp.obtenor.app.widgets.R;

/**
 * A round floating button of the store's floating menu.
 */
public class FloatingActionButton extends ImageButton {

	public FloatingActionButton(Context context) {
		// Buttons made in code run the same setup as inflated ones, so they get the same circle.
		this(context, null);
	}

	public FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		ShapeDrawable circle = new ShapeDrawable(new OvalShape());
		circle.getPaint().setColor(context.getResources().getColor(R.color.ccpl_pink));
		// The oval fills the view's bounds, so a button that is not square is drawn as an ellipse.
		setBackgroundDrawable(circle);
	}
}
