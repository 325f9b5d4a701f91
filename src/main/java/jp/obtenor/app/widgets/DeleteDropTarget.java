/*
 * Removes home-page items that are dropped on this target or flung upward. DragController calls
 * onDragDrop when a drag starts; it shows and enables the target only for workspace items.
 * onDragEnter and onDragExit highlight the target. On release, onDrop or onFlingToDelete runs
 * animateToTrash, which flies the drag view off through DragLayer.animateView and then runs a
 * removal runnable built with this target and the item. cancelAutoHide, which runs after every
 * drag, disables the target again.
 */
package jp.obtenor.app.widgets;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

/**
 * "Remove" target at the top of the screen while an item of the home pages is dragged. A drop (or
 * a fling up) sends the item's picture into it and deletes the item from the launcher database.
 */
public class DeleteDropTarget extends ButtonDropTarget {
    /**
     * Durations in milliseconds. The fling value also goes to DelayedDecelerateInterpolator, so
     * the curve and the animator cover the same span.
     */
    private static final int DELETE_ANIMATION_DURATION = 285;
    private static final int FLING_DELETE_ANIMATION_DURATION = 350;
    /** Share of the fling's speed lost per frame, per unit of screen density. */
    private static final float FLING_TO_DELETE_FRICTION = 0.035f;

    /**
     * Same object as the bar given to setSearchBar. It is kept so that animateToTrash can keep the
     * bar shown while the item flies into it.
     */
    SearchDropTargetBar dropTargetBar;

    public DeleteDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeleteDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Colour put on the dragged item's paint in onDragEnter, so the picture is tinted while it
        // is over this target.
        hoverColor = 0xffff4444;
    }

    @Override
    public void setSearchBar(SearchDropTargetBar searchBar) {
        super.setSearchBar(searchBar);
        dropTargetBar = searchBar;
    }

    /**
     * Decides both acceptDrop and visibility at drag start. Any object other than these four
     * types, null included, gives false.
     */
    private static boolean isWorkspaceItem(Object info) {
        return info instanceof ShortcutResult || info instanceof FolderInfo || info instanceof WidgetItemInfo
                || info instanceof AppWidgetInfo;
    }

    @Override
    public boolean acceptDrop(AppItemInfo itemInfo) {
        return isWorkspaceItem(itemInfo.dragInfo);
    }

    @Override
    public void onDragDrop(DragCallbacks source, Object info, int dragAction) {
        // Only items of the home pages can be removed here; drags from the drawer leave it hidden.
        active = source instanceof Workspace && isWorkspaceItem(info);
        dropEnabled = active;
        setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    public void cancelAutoHide() {
        // DragController.endDrag calls this on every listener, so the target is disabled after
        // each drag whatever its result. The next onDragDrop enables it again.
        active = false;
        dropEnabled = false;
    }

    @Override
    public void onDragEnter(AppItemInfo itemInfo) {
        super.onDragEnter(itemInfo);
        itemInfo.paint.setColor(hoverColor);
        setSelected(true);
    }

    @Override
    public void onDragExit(AppItemInfo itemInfo) {
        super.onDragExit(itemInfo);
        setSelected(false);
    }

    @Override
    public void onDrop(DragCallbacks source, Object info, int action) {
        // DragController.drop passes its AppItemInfo wrapper as info, so the cast holds for drops
        // routed through it.
        final AppItemInfo item = (AppItemInfo) info;
        // A plain drop passes no velocity and start time 0, which makes animateToTrash take the
        // curve into the icon.
        animateToTrash(item, new DecelerateInterpolator(2f), DELETE_ANIMATION_DURATION,
                new RemoveItemRunnable(this, item), null, 0);
    }

    @Override
    public void onFlingToDelete() {
        // DragController.drop calls this before endDrag, so the drag object and the velocity
        // tracker behind getFlingVelocity are still live here.
        final AppItemInfo item = launcher.getDragController().getDragObject();
        // The same start time goes to both the interpolator and the fling listener, so both
        // measure elapsed time from one moment.
        final long startTime = AnimationUtils.currentAnimationTimeMillis();
        animateToTrash(item, new DelayedDecelerateInterpolator(this, startTime, FLING_DELETE_ANIMATION_DURATION),
                FLING_DELETE_ANIMATION_DURATION, new RemoveItemAndNotifyRunnable(this, item),
                launcher.getDragController().getFlingVelocity(), startTime);
    }

    /**
     * Moves the drag view along a curve into this target while it shrinks and fades, or, after a
     * fling (velocity given), on along the fling while it slows down and fades; the drag bar stays
     * shown until the removal runs at the end.
     */
    private void animateToTrash(AppItemInfo item, TimeInterpolator timeInterpolator, int duration, Runnable onComplete,
            PointF velocity, long startTime) {
        final DragLayer dragLayer = launcher.getDragLayer();
        final DragView dragView = dragLayer.getDragView();
        // Runs before the null check, so the bar is kept shown even when there is nothing to
        // animate.
        dropTargetBar.markKeepVisible();
        // With no drag view there is nothing to animate, so the removal runs at once.
        if (dragView == null) {
            onComplete.run();
            return;
        }
        // Tells DragController.endDrag not to remove the drag view; DragLayer.animateView removes
        // it when the animation ends.
        item.deferCleanup = true;
        if (velocity != null) {
            // The drag view's current box in drag-layer coordinates, from its translation and
            // measured size. For example, translation (40, 600) and a size of 96×96 give (40, 600,
            // 136, 696).
            Rect from = new Rect((int) dragView.getTranslationX(), (int) dragView.getTranslationY(),
                    (int) dragView.getTranslationX() + dragView.getMeasuredWidth(),
                    (int) dragView.getTranslationY() + dragView.getMeasuredHeight());
            dragLayer.animateView(dragView, new FlingAnimatorListener(dragLayer, velocity, from, startTime,
                    FLING_TO_DELETE_FRICTION), duration, timeInterpolator, onComplete);
            return;
        }
        Drawable icon = getFirstCompoundDrawable();
        // With no compound drawable the icon size passed to getDropTargetRect is 0 by 0.
        int iconWidth = icon != null ? icon.getIntrinsicWidth() : 0;
        int iconHeight = icon != null ? icon.getIntrinsicHeight() : 0;
        Rect to = getDropTargetRect(dragView.getMeasuredWidth(), dragView.getMeasuredHeight(), iconWidth, iconHeight);
        float startX = dragView.getTranslationX();
        float startY = dragView.getTranslationY();
        // Control point of the curve: halfway across, and one drag-view height above the higher of
        // start and end, so the path arcs upward. For example, start (100, 800), end (300, 20) and
        // height 96 give control (200, -76).
        float controlX = (startX + to.left) / 2;
        float controlY = Math.min(startY, to.top) - dragView.getMeasuredHeight();
        DragViewAnimatorListener listener = new DragViewAnimatorListener(this, dragLayer, new PowerEaseInterpolator(this),
                startX, controlX, to.left, startY, controlY, to.top);
        dragLayer.animateView(dragView, listener, duration, timeInterpolator, onComplete);
    }

    /**
     * Deletes the dropped item from the launcher database; widgets also give their id back.
     */
    void completeDrop(AppItemInfo item) {
        Object info = item.dragInfo;
        if (info instanceof FolderInfo) {
            // Each shortcut in a folder is removed before the folder entry itself.
            for (ShortcutResult content : ((FolderInfo) info).contents) {
                AppComparators.removeItem(launcher, content);
            }
        }
        AppComparators.removeItem(launcher, info);
        // The widget cleanup runs on a new thread after the database removal, with the given
        // thread name.
        if (info instanceof WidgetItemInfo) {
            new WidgetDeleteThread(this, "deleteAppWidgetId", launcher.getAppWidgetHost(), (WidgetItemInfo) info).start();
        } else if (info instanceof AppWidgetInfo) {
            new ItemDeleteThread(this, "removeWidget", (AppWidgetInfo) info).start();
        }
    }
}
