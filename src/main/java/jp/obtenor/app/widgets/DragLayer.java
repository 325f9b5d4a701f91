/*
 * Passes touch events to the DragController: interception goes to its onInterceptTouchEvent, and
 * the touches it claims go to its onTouchEvent. Both return false until setup is called. During a
 * drag, Back is swallowed and its release cancels the drag. The layer also keeps the current drag
 * view, which animateView clears when its animation ends, and converts descendant positions into
 * its own coordinates for hit tests.
 */
package jp.obtenor.app.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Root of the launcher screen. While an item is dragged it takes all touches for the
 * DragController and holds the DragView above everything else.
 */
public class DragLayer extends FrameLayout {
    private DragController dragController;
    private DragView dragView;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setup(DragController controller) {
        dragController = controller;
    }

    DragView getDragView() {
        return dragView;
    }

    void setDragView(DragView view) {
        dragView = view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragController != null && dragController.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return dragController != null && dragController.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and the up of Back are consumed during a drag, so nothing else sees
        // either; only the up cancels.
        if (dragController != null && dragController.isDragging() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dragController.cancelDrag();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Position of a descendant's top left corner in this layer's coordinates.
     */
    void getLocationInDragLayer(View descendant, int[] location) {
        // An empty rect at the origin, offset into this layer's coordinates, gives the top-left
        // corner. For example, a child at (12, 40) inside a container at (0, 200) gives (12, 240).
        Rect r = new Rect(0, 0, 0, 0);
        offsetDescendantRectToMyCoords(descendant, r);
        location[0] = r.left;
        location[1] = r.top;
    }

    /**
     * Bounds of a descendant in this layer's coordinates.
     */
    void getDescendantRectRelativeToSelf(View descendant, Rect r) {
        r.set(0, 0, descendant.getWidth(), descendant.getHeight());
        offsetDescendantRectToMyCoords(descendant, r);
    }

    /**
     * Runs an animation of the drag view from 0 to 1 with the given listener, then removes the
     * drag view and runs onComplete.
     */
    void animateView(final DragView view, ValueAnimator.AnimatorUpdateListener listener, int duration,
            TimeInterpolator interpolator, final Runnable onComplete) {
        // Animates a fraction from 0 to 1; moving the view is left to the listener.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(listener);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.remove();
                // Cleared only when no other drag view has been set since.
                if (dragView == view) {
                    dragView = null;
                }
                // onComplete may be null.
                if (onComplete != null) {
                    onComplete.run();
                }
            }
        });
        animator.start();
    }
}
