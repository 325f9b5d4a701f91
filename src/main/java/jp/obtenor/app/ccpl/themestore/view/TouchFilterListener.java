/*
 * Gives a ClickableImageView press feedback. On ACTION_DOWN it multiplies the view by an opaque
 * light gray, and on ACTION_UP or ACTION_CANCEL it sets a fully transparent filter.
 */
package jp.obtenor.app.ccpl.themestore.view;

import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

class TouchFilterListener implements View.OnTouchListener {
	final ClickableImageView view;

	TouchFilterListener(ClickableImageView imageView) {
		super();
		this.view = imageView;
	}

	@Override
	public boolean onTouch(View touched, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			view.setColorFilter(0xFFD3D3D3, PorterDuff.Mode.MULTIPLY);
			break;
		}

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			view.setColorFilter(0x00000000);
			break;
		}

		default: {
			break;
		}
		}
		// Returning false leaves the event unconsumed, so the view's normal click handling still
		// runs after the tint.
		return false;
	}
}
