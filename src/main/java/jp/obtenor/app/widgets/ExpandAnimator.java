/*
 * Drives one reusable ValueAnimator between a start and an end float, so callers can expand toward
 * the end value or collapse back toward the start. Each expand or collapse cancels the current run
 * and restarts from the current animated value, with a duration taken from the elapsed play time.
 * The state field records the direction, and AnimationEndListener returns it to idle. Callers read
 * animated values through getAnimator().
 */
package jp.obtenor.app.widgets;

import android.animation.ValueAnimator;

/**
 * 開閉アニメーション管理
 */
public class ExpandAnimator {
    private ValueAnimator animator;
    private long duration;
    private float startValue;
    private float endValue;
    /**
     * The first run starts from startValue instead of reading the animator's current value.
     */
    private boolean firstRun = true;
    // 0: idle, 1: expanding, 2: collapsing
    int state = 0;

    private Object tag = null;

    public ExpandAnimator(long duration, float start, float end) {

        animator = ValueAnimator.ofFloat(start, end).setDuration(duration);
        this.duration = duration;
        this.startValue = start;
        this.endValue = end;
        animator.addListener(new AnimationEndListener(this));
    }

    private void startAnimation(int state) {
        float start;
        float end;

        long playTime = animator.getCurrentPlayTime();
        // A run counts as a reversal only while the animator is still running and the requested
        // direction differs from the current state.
        boolean reverse = animator.isRunning() && state != this.state;

        if (state == 1) {
            end = this.endValue;
        } else {
            end = this.startValue;
        }
        if (firstRun) {
            start = this.startValue;
        } else {
            // Later runs start from wherever the previous run is now, so an interrupted animation
            // continues without a jump.
            start = (Float) animator.getAnimatedValue();
        }

        // Play time and animated value are both read before cancelling. Cancelling also sets state
        // to 0 through cancelAnimation and the end listener, so the new state has to be assigned
        // afterwards.
        cancelAnimation();

        this.state = state;

        // A reversal takes only the elapsed part, anything else the rest, clamped to 0..duration.
        // Example: duration 300 ms reversed after 100 ms gives 100 ms.
        long newDuration = reverse ? playTime : duration - playTime;

        // Same-direction example: calling expand again 100 ms into a 300 ms expand gives 300 - 100
        // = 200 ms.
        newDuration = Math.min(newDuration, duration);
        newDuration = Math.max(0, newDuration);

        // Only the animator's duration shrinks; the duration field keeps the full length that
        // later runs measure against.
        animator.setDuration(newDuration);
        animator.setFloatValues(start, end);
        animator.start();
        firstRun = false;
    }

    /**
     * Public, so it can halt the animation without starting either direction.
     */
    public void cancelAnimation() {
        animator.cancel();
        state = 0;
    }

    public void expand() {
        startAnimation(1);
    }

    public void collapse() {
        startAnimation(2);
    }

    /**
     * Arbitrary caller data; this class only stores it and hands it back.
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public ValueAnimator getAnimator() {
        return animator;
    }

}
