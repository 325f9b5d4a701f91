/*
 * Enumerates animatable view properties, plus start delay, duration and interpolator settings.
 */
package jp.obtenor.app.widgets;

enum AnimationProperty {
	TRANSLATION_X,
	TRANSLATION_Y,
	SCALE_X,
	SCALE_Y,
	ROTATION_Y,
	ALPHA,
	START_DELAY,
	DURATION,
	INTERPOLATOR
}
