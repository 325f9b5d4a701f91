/*
 * Lays out its children side by side, each the pager's full size, and pages between them by
 * scrolling this view. Touch handling is split in two: onInterceptTouchEvent takes over a gesture
 * once it moves sideways past the touch slop, and onTouchEvent drags the scroll and picks a page
 * on release. snapToPage starts a Scroller animation and records nextPage; computeScroll drives it
 * frame by frame and, once it ends, commits nextPage to currentPage. It then calls
 * refreshPageState, which subclasses hear through onPageChanged. currentPage survives an activity
 * restart through SavedState.
 */
package jp.obtenor.app.widgets;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager: each child is one page as large as this view. A sideways drag scrolls between
 * pages and the pager settles on the nearest page, or on the next one after a fling.
 */
public class PagedView extends ViewGroup {
    static final int TOUCH_STATE_REST = 0;
    static final int TOUCH_STATE_SCROLLING = 1;
    private static final int SNAP_DURATION = 300;
    private static final int MIN_FLING_VELOCITY = 500;

    /**
     * The page the pager has settled on. It changes only when a snap finishes or on restore.
     */
    int currentPage;
    /**
     * Target of a snap in progress, or -1 when none is pending.
     */
    int nextPage = -1;
    int touchState = TOUCH_STATE_REST;
    final int touchSlop;
    float downX;
    float downY;
    float lastMotionX;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;

    public PagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new EaseOutQuintInterpolator());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    int getPageCount() {
        return getChildCount();
    }

    void snapToPage(int page) {
        snapToPage(page, SNAP_DURATION);
    }

    void snapToPage(int page, int duration) {
        // Clamped into 0..pageCount-1: with 3 pages, 5 becomes 2 and -1 becomes 0. With no
        // children the upper bound is -1, and the outer max makes it 0.
        page = Math.max(0, Math.min(page, getPageCount() - 1));
        nextPage = page;
        // For example, width 720 at scrollX 300, snapping to page 1, gives delta 420.
        int delta = page * getWidth() - getScrollX();
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        // A zero delta gets zero duration. The next computeScroll then sees the scroller finished
        // and still commits nextPage.
        scroller.startScroll(getScrollX(), 0, delta, 0, delta == 0 ? 0 : duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Runs on each draw. postInvalidate keeps frames coming until the scroller finishes, and
        // only then is the pending page committed.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (nextPage != -1) {
            currentPage = nextPage;
            nextPage = -1;
            refreshPageState(true);
        }
    }

    /**
     * Called when the current page is settled (and after a restore); subclasses update what
     * depends on it.
     */
    void refreshPageState(boolean animate) {
        // A scroll that is still running is left alone, so it is not cut short. Otherwise the view
        // jumps exactly onto the page.
        if (scroller.isFinished()) {
            scrollTo(currentPage * getWidth(), 0);
        }
        onPageChanged(currentPage, animate);
    }

    void onPageChanged(int page, boolean animate) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child is measured at exactly the pager's size, whatever the spec mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // Page i spans i*width to (i+1)*width, so the scroll offset of page i is i*width.
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        // A resize re-aligns the scroll to the current page, but not while a snap is under way,
        // since that would interrupt it.
        if (changed && nextPage == -1) {
            scrollTo(currentPage * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastMotionX = ev.getX();
                downY = ev.getY();
                // A touch that lands while the pager is still moving is claimed at once, so the
                // user can catch the page mid-scroll.
                touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Only a drag past the slop that is more horizontal than vertical is claimed, so
                // vertical moves stay with the children. Long presses in the pages are cancelled
                // because the touch is now a swipe.
                if (touchState == TOUCH_STATE_REST && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    touchState = TOUCH_STATE_SCROLLING;
                    lastMotionX = ev.getX();
                    cancelChildLongPress();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchState = TOUCH_STATE_REST;
                break;
        }
        // Returning true routes the rest of the gesture to onTouchEvent.
        return touchState == TOUCH_STATE_SCROLLING;
    }

    private void cancelChildLongPress() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).cancelLongPress();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Created per gesture and recycled on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = lastMotionX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Also reached when no child took the down, so the slop is checked again here,
                // sideways only.
                if (touchState != TOUCH_STATE_SCROLLING && Math.abs(ev.getX() - downX) > touchSlop) {
                    touchState = TOUCH_STATE_SCROLLING;
                }
                if (touchState == TOUCH_STATE_SCROLLING) {
                    // The drag follows the finger but stays between the first and last page. With
                    // width 720 and 3 pages, scrollX is held to 0..1440.
                    int max = Math.max(0, (getPageCount() - 1) * getWidth());
                    int x = (int) (getScrollX() + lastMotionX - ev.getX());
                    scrollTo(Math.max(0, Math.min(max, x)), 0);
                    lastMotionX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    // Picks the nearest page by the centre of the viewport: width 720 and scrollX
                    // 1000 give (1000 + 360) / 720 = 1.
                    int page = (getScrollX() + getWidth() / 2) / Math.max(1, getWidth());
                    // A fling over 500 px/s overrides position. Positive velocity (finger moving
                    // right) goes to the page before the current one unless the drag already
                    // passed it, negative velocity to the next one; snapToPage clamps the result.
                    if (velocity > MIN_FLING_VELOCITY && page >= currentPage) {
                        page = currentPage - 1;
                    } else if (velocity < -MIN_FLING_VELOCITY && page <= currentPage) {
                        page = currentPage + 1;
                    }
                    snapToPage(page);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Shared by up and cancel: the tracker is released so the next gesture gets a
                // fresh one.
                touchState = TOUCH_STATE_REST;
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        // Always consumes the event, so this view keeps the whole gesture once it has it.
        return true;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.currentPage = currentPage;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        // The page index is set now. PagedViewDelayedRunnable is posted instead of run here, so it
        // executes on the UI thread after this call returns.
        currentPage = saved.currentPage;
        post(new PagedViewDelayedRunnable(this));
    }

    /**
     * The current page, kept over a restart of the activity.
     */
    static class SavedState extends BaseSavedState {
        @SuppressWarnings("rawtypes")
        public static final Parcelable.Creator CREATOR = new PagedViewSavedStateCreator();
        /**
         * Stays -1 until it is set from the pager or read from a parcel.
         */
        int currentPage = -1;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            // Read in the order writeToParcel wrote it: superclass state first, then the page.
            currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(currentPage);
        }
    }
}
