/*
 * Drives one drag at a time through shared fields. startDrag takes a picture of the view into a
 * DragView and notifies listeners and targets. Touch events forwarded by DragLayer then move the
 * view and track the target under the finger. On release the item is either flung to the delete
 * target or dropped on the target under the finger. endDrag resets the state, frees the velocity
 * tracker and notifies everyone; a target that animates the view away sets deferCleanup so the
 * view outlives the drag. The touch-down point recorded in onInterceptTouchEvent must come before
 * startDrag, which uses it as the grip point.
 */
package jp.obtenor.app.widgets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;

/**
 * Runs a drag and drop over the DragLayer: the dragged item's picture follows the finger, the drop
 * targets under it are told of the drag, and on release the target takes the drop and the source
 * is told how it ended.
 */
class DragController {
    static final int DRAG_ACTION_MOVE = 0;
    /** Upward speed, in dp per second, from which a release counts as a fling to delete. */
    private static final int FLING_TO_DELETE_THRESHOLD = 2000;

    private final Launcher launcher;
    private DragLayer dragLayer;
    private final ArrayList<DragListener> listeners = new ArrayList<DragListener>();
    /**
     * Order matters: findDropTarget checks the last added target first, so targets added later win
     * where they overlap.
     */
    private final ArrayList<DropTargetHandler> dropTargets = new ArrayList<DropTargetHandler>();
    /**
     * Target that a fling to delete goes to; while it is unset, flings are never detected.
     */
    private ButtonDropTarget deleteTarget;

    private boolean dragging;
    private DragCallbacks dragSource;
    private AppItemInfo dragObject;
    private DragView dragView;
    private DropTargetHandler lastDropTarget;
    private VelocityTracker velocityTracker;
    /**
     * Last touch-down point in drag-layer coordinates. onInterceptTouchEvent writes it and
     * startDrag reads it as the grip point.
     */
    private final int[] motionDown = new int[2];
    private final int[] lastTouch = new int[2];
    /**
     * Scratch objects reused by findDropTarget and startDrag, so no new ones are made on each
     * move.
     */
    private final Rect tmpRect = new Rect();
    private final int[] tmpLocation = new int[2];

    DragController(Launcher launcher) {
        this.launcher = launcher;
    }

    void setDragLayer(DragLayer layer) {
        dragLayer = layer;
    }

    boolean isDragging() {
        return dragging;
    }

    DragCallbacks getDragSource() {
        return dragSource;
    }

    AppItemInfo getDragObject() {
        return dragObject;
    }

    /**
     * Returns the live array, so callers see later moves.
     */
    int[] getLastTouch() {
        return lastTouch;
    }

    void addDragListener(DragListener listener) {
        listeners.add(listener);
    }

    void addDropTarget(DropTargetHandler target) {
        dropTargets.add(target);
    }

    void removeDropTarget(DropTargetHandler target) {
        dropTargets.remove(target);
    }

    void setDeleteTarget(ButtonDropTarget target) {
        deleteTarget = target;
    }

    /**
     * Starts dragging a view: its picture is taken and shown where it is, held at the point of the
     * last touch down.
     */
    void startDrag(View view, DragCallbacks source, Object dragInfo, int dragAction) {
        // A drag already running, or a view with no size, is ignored; a zero size would also make
        // Bitmap.createBitmap throw.
        if (dragging || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        dragLayer.getLocationInDragLayer(view, tmpLocation);
        // Grip offset inside the view. For example, a view at (200, 300) with touch down at (230,
        // 340) gives (30, 40).
        int offsetX = motionDown[0] - tmpLocation[0];
        int offsetY = motionDown[1] - tmpLocation[1];
        if (offsetX < 0 || offsetX > view.getWidth() || offsetY < 0 || offsetY > view.getHeight()) {
            // The drag was not started by a touch on the view: hold it at its centre.
            offsetX = view.getWidth() / 2;
            offsetY = view.getHeight() / 2;
            motionDown[0] = tmpLocation[0] + offsetX;
            motionDown[1] = tmpLocation[1] + offsetY;
        }
        dragging = true;
        dragSource = source;
        // Targets get this wrapper, while listeners get the raw dragInfo.
        dragObject = new AppItemInfo(dragInfo);
        lastTouch[0] = motionDown[0];
        lastTouch[1] = motionDown[1];
        dragView = new DragView(launcher, bitmap, offsetX, offsetY, 1.0f);
        dragView.show(dragLayer, motionDown[0], motionDown[1]);
        dragLayer.setDragView(dragView);
        // Copies of both lists are iterated, so a callback may add or remove listeners or targets.
        for (DragListener listener : new ArrayList<DragListener>(listeners)) {
            listener.onDragDrop(source, dragInfo, dragAction);
        }
        for (DropTargetHandler target : new ArrayList<DropTargetHandler>(dropTargets)) {
            target.onDragStart(dragObject);
        }
    }

    boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch down is recorded, whether or not a drag follows, and the previous target is
        // forgotten.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            motionDown[0] = (int) ev.getX();
            motionDown[1] = (int) ev.getY();
            lastDropTarget = null;
        } else if (dragging && (ev.getActionMasked() == MotionEvent.ACTION_UP
                || ev.getActionMasked() == MotionEvent.ACTION_CANCEL)) {
            // A release before any move is taken here, so it never reaches onTouchEvent: the drag
            // ends now.
            return onTouchEvent(ev);
        }
        // Returning true while dragging sends the rest of the gesture to onTouchEvent.
        return dragging;
    }

    boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return false;
        }
        // Created on the first event of a drag and freed in endDrag.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                handleMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // The release point is first handled as a move, so the current target is up to
                // date before the drop.
                handleMove(x, y);
                // drop must run before endDrag, because it needs the velocity tracker and the drag
                // view that endDrag frees and removes.
                drop(x, y);
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
        }
        return true;
    }

    private void handleMove(int x, int y) {
        lastTouch[0] = x;
        lastTouch[1] = y;
        dragView.move(x, y);
        DropTargetHandler target = findDropTarget(x, y);
        // Exit and enter fire only when the target changes; onDragOver fires on every move over a
        // target.
        if (target != lastDropTarget) {
            if (lastDropTarget != null) {
                lastDropTarget.onDragExit(dragObject);
            }
            if (target != null) {
                target.onDragEnter(dragObject);
            }
            lastDropTarget = target;
        }
        if (target != null) {
            PointF velocity = new PointF();
            if (velocityTracker != null) {
                // Units of 1000 give velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                velocity.set(velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
            }
            target.onDragOver(dragObject, x, y, velocity);
        }
    }

    /**
     * The enabled drop target under the point; the ones added last are looked at first.
     */
    DropTargetHandler findDropTarget(int x, int y) {
        for (int i = dropTargets.size() - 1; i >= 0; i--) {
            DropTargetHandler target = dropTargets.get(i);
            if (!target.isDropEnabled()) {
                continue;
            }
            target.getHitRect(tmpRect);
            // getHitRect is in the parent's coordinates. Subtracting the view's left and top and
            // adding its drag-layer location moves the rect into drag-layer coordinates; for
            // example, left 10 and location 60 shift it by 50.
            target.getLocationInDragLayer(tmpLocation);
            View view = (View) target;
            tmpRect.offset(tmpLocation[0] - view.getLeft(), tmpLocation[1] - view.getTop());
            if (tmpRect.contains(x, y)) {
                // A target may hand the hit to a nested target; null keeps the target itself.
                DropTargetHandler delegate = target.getFurthestHitTarget(dragObject);
                return delegate != null ? delegate : target;
            }
        }
        return null;
    }

    private void drop(int x, int y) {
        // A fling wins over the release point: the item goes to the delete target even when
        // released over another target.
        if (isFlingingToDelete()) {
            // A quick fling up throws the item into the delete target from anywhere.
            deleteTarget.onDragEnter(dragObject);
            deleteTarget.onFlingToDelete();
            // Reported as accepted and thrown without calling the target's onDrop; the removal
            // runs when the fling animation ends.
            dragSource.onDropCompleted(deleteTarget, dragObject, true, true);
            return;
        }
        DropTargetHandler target = findDropTarget(x, y);
        boolean accepted = false;
        if (target != null) {
            // onDragExit comes before acceptDrop and onDrop, so the target leaves its hover state
            // first.
            target.onDragExit(dragObject);
            if (target.acceptDrop(dragObject)) {
                target.onDrop(dragSource, dragObject, DRAG_ACTION_MOVE);
                accepted = true;
            }
        }
        // target is null when the release is over no target, and the source then gets success
        // false.
        dragSource.onDropCompleted((View) target, dragObject, accepted, false);
    }

    private boolean isFlingingToDelete() {
        if (deleteTarget == null || velocityTracker == null || !dragSource.isFlingToDeleteEnabled()
                || !deleteTarget.acceptDrop(dragObject)) {
            return false;
        }
        velocityTracker.computeCurrentVelocity(1000);
        // Threshold in px/s. At density 2.0 it is 4000, so a release moving upward faster than
        // 4000 px/s, and more up than sideways, is a fling.
        float threshold = FLING_TO_DELETE_THRESHOLD * launcher.getResources().getDisplayMetrics().density;
        // Negative Y velocity means upward on screen.
        return velocityTracker.getYVelocity() < -threshold
                && Math.abs(velocityTracker.getXVelocity()) < Math.abs(velocityTracker.getYVelocity());
    }

    /**
     * Speed of the release in pixels per second, as measured for a fling to delete.
     */
    PointF getFlingVelocity() {
        // Reads the values computed in isFlingingToDelete. It is valid only until endDrag recycles
        // the tracker, so it must be called during the fling handling in drop.
        return new PointF(velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
    }

    /**
     * Ends the drag without a drop; the source puts the item back.
     */
    void cancelDrag() {
        if (!dragging) {
            return;
        }
        // Clears the hover state of the target the finger was last over.
        if (lastDropTarget != null) {
            lastDropTarget.onDragExit(dragObject);
        }
        // A null target and success false tell the source that nothing took the item.
        dragSource.onDropCompleted(null, dragObject, false, false);
        endDrag();
    }

    private void endDrag() {
        if (!dragging) {
            return;
        }
        dragging = false;
        lastDropTarget = null;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        // A target that animates the drag view away (the delete target) removes it itself.
        if (!dragObject.deferCleanup) {
            dragView.remove();
            dragLayer.setDragView(null);
        }
        for (DropTargetHandler target : new ArrayList<DropTargetHandler>(dropTargets)) {
            target.onDragEnd(dragObject);
        }
        for (DragListener listener : new ArrayList<DragListener>(listeners)) {
            // Every listener hears cancelAutoHide at the end, after drops as well as cancels.
            listener.cancelAutoHide();
        }
        dragView = null;
    }

    /**
     * Puts a view down at the temporary cell set in its layout params, as if it had been dropped
     * there.
     */
    void dropView(Object source, View view, CellLayout layout) {
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
        if (layout.animateChildToPosition(view, lp.tempCellX, lp.tempCellY, 150, 0)) {
            launcher.getWorkspace().saveItemPosition(view, layout);
        }
    }

    /**
     * A drop whose work was deferred (a fling onto the delete target) has now completed.
     */
    void onDeferredDrop(AppItemInfo item) {
        // endDrag never clears dragSource, so this reaches the source of the most recent drag; it
        // is null only before the first drag.
        if (dragSource != null) {
            dragSource.onFlingToDeleteCompleted();
        }
    }
}
