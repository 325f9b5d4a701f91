/*
 * Overshoot curve f(t) = (t-1)^2 * ((T+1)(t-1) + T) + 1, which starts at 0 and ends at 1.
 */
package jp.obtenor.app.widgets;

import android.view.animation.Interpolator;

public class OvershootTensionInterpolator implements Interpolator {
	private float tension = 1.3f;

	public void setTension( int overshootCount ) {
		if ( overshootCount > 0 )
			tension = 1.3f / ( float ) overshootCount;
		else
			tension = 1.3f;
	}

	/**
	 * With tension 0 the curve reduces to (t-1)^3 + 1, a plain ease-out with no overshoot.
	 */
	public void resetTension() {
		tension = 0f;
	}

	@Override
	public float getInterpolation( float input ) {
		return ( input - 1.0f ) * ( input - 1.0f ) * ( 
			( tension + 1 ) * ( input - 1 ) + tension ) + 1.0f;
	}

}
