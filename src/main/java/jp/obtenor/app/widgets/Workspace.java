/*
 * Hosts the home pages as CellLayout children of a paged view and acts as both drag source and
 * drop target for home items. A drag starts in startDrag for a page or dock item, or in
 * prepareDrag then beginDrag for a drawer app. onDragOver keeps reorderHelper and targetCell on
 * the cell under the dragged picture and flips pages at the edges. onDrop moves or places the
 * item, and finishDrag resets the shared drag state. Scrolling feeds a smoothed wallpaper offset
 * to the launcher, and touches on empty space or mostly vertical moves become gesture ids.
 */
package jp.obtenor.app.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;

import com.h.a.a.popup.PopupMenu;

import jp.obtenor.app.ccpl.menu.widgetmenu.WidgetDesignActivity;
import jp.obtenor.app.ccpl.preferences.HomescreenPreferences;
import jp.obtenor.app.ccpl.store.BitmapUtils;
import jp.obtenor.app.ccpl.store.StoragePaths;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The home pages: one CellLayout per page, scrolled sideways. Items of the pages and of the dock
 * are dragged from here, and drops on the pages and the dock land here; vertical swipes, pinches
 * and double taps on empty space run the gestures the user assigned.
 */
public class Workspace extends PagedView implements DragCallbacks, DropTargetHandler {
    /**
     * Drag states for setDragMode; only a change between NONE and any other value fades the page
     * backgrounds.
     */
    static final int DRAG_MODE_NONE = 0;
    static final int DRAG_MODE_DRAGGING = 1;
    static final int DRAG_MODE_REORDER = 3;

    /**
     * Ids passed to launcher.runGesture by onTouchEvent when a gesture ends.
     */
    static final int GESTURE_SWIPE_DOWN = 0;
    static final int GESTURE_SWIPE_UP = 1;
    static final int GESTURE_SWIPE_UP_TWO_FINGERS = 3;
    static final int GESTURE_SWIPE_DOWN_TWO_FINGERS = 4;
    static final int GESTURE_PINCH_IN = 5;
    static final int GESTURE_PINCH_OUT = 6;

    /**
     * Milliseconds the dragged item must stay in an edge zone before the next page is shown.
     */
    private static final int EDGE_SCROLL_DELAY = 500;

    Launcher launcher;
    WorkspaceItemDrag dragController;
    PopupMenu popupMenu;
    /** The page (or the dock) the dragged item is over; it finds the cell and shows the outline. */
    CellLayout reorderHelper;
    final Point displaySize = new Point();
    /** Eases the wallpaper offset (0..1 over the pages) toward the scroll position. */
    final PageScroller pageScroller = new PageScroller(this);
    /**
     * Alpha-only picture of the dragged view, or null when the view had no size.
     */
    Bitmap dragOutline;
    /**
     * Centre of the dragged picture in the target layout's coordinates, refreshed on every drag
     * move.
     */
    final float[] dragPoint = new float[2];
    /**
     * Per-page background alpha at the start and end of the fade, indexed like the pages and sized
     * in setup.
     */
    float[] startAlphas;
    float[] endAlphas;
    /**
     * Set together with pendingAction by snapToPage(page, then); onPageChanged then posts the
     * finish.
     */
    boolean finishPending;
    /**
     * Last cell the outline was computed for; -1 forces a new search after the layout under the
     * drag changes.
     */
    int lastTargetX = -1;
    int lastTargetY = -1;
    ItemConfiguration occupied;
    Runnable pendingAction;
    /**
     * Cell where a drop would land; -1 means there is none, and acceptDrop refuses.
     */
    int[] targetCell = {-1, -1};

    private int dragMode = DRAG_MODE_NONE;
    private ValueAnimator backgroundAnimator;
    /**
     * The page or dock view being moved, and its source layout; both are null for drags from the
     * drawer.
     */
    private View dragChildView;
    private CellLayout dragSourceLayout;
    /**
     * The shortcut prepared for a drawer drag; when non-null, onDragEnd rather than
     * onDropCompleted finishes the drag.
     */
    private Object pendingDragInfo;
    /**
     * Touch position at the drag start, used to tell a moved item from a plain long press.
     */
    private final int[] dragStartTouch = new int[2];
    private boolean dragMoved;
    private Runnable edgeScroll;
    private int edgeScrollDirection;
    private final int[] tmpLocation = new int[2];

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Per touch sequence: whether it began off every item, whether the workspace took it as a
     * gesture, the most pointers seen and the cumulative pinch scale.
     */
    private boolean touchOnEmpty;
    private boolean verticalGesture;
    private int gesturePointers;
    private float scaleFactor = 1f;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new WorkspaceGestureListener(this));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Factors multiply over the pinch, e.g. 0.9 then 0.8 gives 0.72, which
                // onTouchEvent reads as a pinch in.
                scaleFactor *= detector.getScaleFactor();
                return true;
            }
        });
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(displaySize);
    }

    /**
     * Creates the pages with the cell counts and page count of the settings.
     */
    void setup(Launcher launcher) {
        this.launcher = launcher;
        // At least one page is built even when the setting is zero.
        int pages = Math.max(1, HomescreenPreferences.getNumHomeScreens(launcher));
        // Old pages are removed first, so calling setup again rebuilds the pages rather than
        // appending to them.
        removeAllViews();
        for (int i = 0; i < pages; i++) {
            CellLayout page = new CellLayout(launcher);
            page.setCellCount(HomescreenPreferences.getCellCountX(launcher), HomescreenPreferences.getCellCountY(launcher));
            int marginX = HomescreenPreferences.getHomescreenMarginX(launcher);
            int marginY = HomescreenPreferences.getHomescreenMarginY(launcher);
            page.setPadding(marginX, marginY, marginX, marginY);
            addView(page);
        }
        // These arrays must match the page count, because setDragMode indexes them by child.
        startAlphas = new float[pages];
        endAlphas = new float[pages];
        occupied = new ItemConfiguration(getPage(0));
        // The default-screen setting counts from 1 and is clamped to the pages, e.g. 3 with two
        // pages gives index 1.
        currentPage = Math.max(0, Math.min(pages - 1, HomescreenPreferences.getHomeScreenDefault(launcher) - 1));
    }

    CellLayout getPage(int index) {
        return (CellLayout) getChildAt(index);
    }

    /**
     * Takes the items of removed packages off the pages and the dock and out of the launcher's data.
     */
    void removeItems(HashSet<String> packageNames) {
        for (int i = 0; i < getChildCount(); i++) {
            // The runnables run at once on this thread: one per page, then the dock's, then the
            // new-apps list's.
            new RemovePackageItemsRunnable(this, getPage(i).getContainer(), packageNames, getPage(i)).run();
        }
        CellLayout dock = launcher.getDock();
        if (dock != null) {
            new RemovePackageItemsRunnable(this, dock.getContainer(), packageNames, dock).run();
        }
        new RemoveNewAppsRunnable(this, packageNames).run();
    }

    /**
     * Applies changed settings (cell counts, icon text) to the pages and lays them out again.
     */
    void refresh() {
        int countX = HomescreenPreferences.getCellCountX(launcher);
        int countY = HomescreenPreferences.getCellCountY(launcher);
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout page = getPage(i);
            // Only a page whose grid size changed has its children's occupancy marked again at the
            // new size; every page is still laid out and redrawn.
            if (page.getCountX() != countX || page.getCountY() != countY) {
                page.setCellCount(countX, countY);
                for (int j = 0; j < page.getContainer().getChildCount(); j++) {
                    page.markCellsAsOccupiedForView(page.getContainer().getChildAt(j));
                }
            }
            page.requestLayout();
            page.invalidate();
        }
        refreshPageState(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any size change has the launcher set the wallpapers up again.
        launcher.setupWallpapers();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Offset from 0 to 1 across all pages. E.g. three pages 1080 wide give a range of 2160,
        // and a scroll of 1080 gives 0.5. A single page has range 0 and is skipped, which avoids a
        // division by zero.
        int range = (getChildCount() - 1) * getWidth();
        if (launcher != null && range > 0) {
            pageScroller.setTarget(l / (float) range);
            if (pageScroller.update()) {
                launcher.onWorkspaceScrolled(pageScroller.getCurrentX());
            }
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // The wallpaper catches up with the pages over the next frames.
        if (launcher != null && pageScroller.update()) {
            launcher.onWorkspaceScrolled(pageScroller.getCurrentX());
            // Invalidating requests another frame, so this repeats for as long as the scroller
            // reports progress.
            invalidate();
        }
    }

    @Override
    void onPageChanged(int page, boolean animate) {
        launcher.onPageChanged(page);
        if (finishPending) {
            // Posted, so the deferred action runs after the page change has been handled.
            post(new WorkspaceFinishRunnable(this, pendingAction, animate));
        }
    }

    boolean isAnimating() {
        // True while a page scroll is under way (nextPage set), a deferred finish is pending or
        // the background fade runs.
        return nextPage != -1 || finishPending || (backgroundAnimator != null && backgroundAnimator.isRunning());
    }

    /**
     * Runs the action that waited for the animation (DeferredRunnable).
     */
    void onAnimationFinished() {
        Runnable action = pendingAction;
        // Cleared before running, so an action that defers a new one is neither lost nor run
        // twice.
        pendingAction = null;
        if (action != null) {
            action.run();
        }
    }

    /**
     * Scrolls to a page; the action runs once the page is reached.
     */
    void snapToPage(int page, Runnable then) {
        // A null action leaves any earlier deferred action in place.
        if (then != null) {
            pendingAction = then;
            finishPending = true;
        }
        snapToPage(page);
    }

    void setBackgroundAlpha(float alpha) {
        for (int i = 0; i < getChildCount(); i++) {
            getPage(i).setBackgroundAlpha(alpha);
        }
    }

    /**
     * While an item is dragged the pages show their background, so that their bounds can be seen.
     */
    void setDragMode(int mode) {
        // A change between two non-NONE modes, or from NONE to NONE, only records the mode; the
        // fade runs only when a drag begins or ends.
        if ((dragMode == DRAG_MODE_NONE) == (mode == DRAG_MODE_NONE)) {
            dragMode = mode;
            return;
        }
        dragMode = mode;
        // A running fade is cancelled so that two animators never write the alphas at once.
        if (backgroundAnimator != null) {
            backgroundAnimator.cancel();
        }
        float target = mode == DRAG_MODE_NONE ? 0f : 1f;
        // One 200 ms animator from 0 to 1 drives every page. Each page's blender maps that
        // fraction from startAlphas[i] to endAlphas[i]: 0 to 1 when a drag begins, 1 to 0 when it
        // ends.
        backgroundAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
        for (int i = 0; i < getChildCount(); i++) {
            startAlphas[i] = mode == DRAG_MODE_NONE ? 1f : 0f;
            endAlphas[i] = target;
            backgroundAnimator.addUpdateListener(new BackgroundAlphaBlender(this, getPage(i), i));
        }
        backgroundAnimator.start();
    }

    boolean isDragInProgress() {
        return launcher.getDragController().isDragging();
    }

    /**
     * Starts dragging an item of a page or of the dock, and shows its long-press menu.
     */
    void startDrag(final View child) {
        CellLayout layout = getLayoutOf(child);
        // No drag starts for a view outside a CellLayout, for one not yet laid out, or while
        // another drag runs.
        if (layout == null || child.getWidth() <= 0 || isDragInProgress()) {
            return;
        }
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
        dragChildView = child;
        dragSourceLayout = layout;
        pendingDragInfo = null;
        dragOutline = createDragOutline(child);
        dragMoved = false;
        // Hands the source cell and span to DragStartListener.
        new DragStartListener(this, layout, lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan).accept(null);
        // The touch now is the origin for the slop test in onDragOver that dismisses the menu.
        int[] touch = launcher.getDragController().getLastTouch();
        dragStartTouch[0] = touch[0];
        dragStartTouch[1] = touch[1];
        Runnable resize = null;
        if (child instanceof LauncherAppWidgetHostView || child instanceof ProductWidgetView) {
            // The widget menu's resize entry puts a resize frame over the widget.
            resize = new Runnable() {
                @Override
                public void run() {
                    // The drag is cancelled before the frame goes up over the same child.
                    launcher.getDragController().cancelDrag();
                    new WidgetResizeFrame(launcher, getLayoutOf(child), child).show();
                }
            };
        }
        // Posted, so the menu opens after the current event is handled.
        post(new ShowMenuRunnable(this, child, resize));
    }

    /**
     * The page (or the dock) an item view is on, or null.
     */
    static CellLayout getLayoutOf(View item) {
        // Items sit in an ItemContainer inside the CellLayout, so the grandparent is the layout;
        // any other nesting gives null.
        return item.getParent() instanceof ItemContainer && item.getParent().getParent() instanceof CellLayout
                ? (CellLayout) item.getParent().getParent() : null;
    }

    /**
     * Gets a drag of an app of the drawer ready: the shortcut of its activity is what will be
     * dropped.
     */
    void prepareDrag(View view, AppEntry app) {
        // A null source view and layout mark this as a drawer drag for updateDragTarget, onDrop
        // and onDropCompleted.
        dragChildView = null;
        dragSourceLayout = null;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = app.getComponentName().getPackageName();
        activity.name = app.getComponentName().getClassName();
        ShortcutInfo info = new ShortcutInfo(activity);
        // Type 1 is a shortcut, so the app lands on the home screen as a shortcut to its activity.
        info.itemType = 1;
        info.component = app.getComponentName();
        pendingDragInfo = info;
        dragOutline = createDragOutline(view);
        // Set already, since a drawer drag has no long-press menu to dismiss.
        dragMoved = true;
    }

    void beginDrag(View view, AllAppsFragment source) {
        // Must follow prepareDrag, whose pendingDragInfo is the payload; the pages then fade their
        // backgrounds in.
        launcher.getDragController().startDrag(view, source, pendingDragInfo, DragController.DRAG_ACTION_MOVE);
        setDragMode(DRAG_MODE_DRAGGING);
    }

    private Bitmap createDragOutline(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        // extractAlpha keeps only the view's coverage, and the full-colour copy is recycled at
        // once.
        Bitmap outline = b.extractAlpha();
        b.recycle();
        return outline;
    }

    /**
     * The nearest free cell area of the span to the point, in the given page.
     */
    int[] computeTargetCell(int pixelX, int pixelY, int spanX, int spanY, CellLayout layout, int[] recycle) {
        // The dragged view is passed along with the span.
        return layout.findNearestArea(pixelX, pixelY, spanX, spanY, dragChildView, recycle);
    }

    /**
     * The dock when the point is over it, else the page shown.
     */
    private CellLayout getDropLayout(int x, int y) {
        CellLayout dock = launcher.getDock();
        // The dock wins when it is visible and under the point, in drag-layer coordinates;
        // otherwise drops go to the current page.
        if (dock != null && dock.getVisibility() == View.VISIBLE) {
            Rect r = new Rect();
            launcher.getDragLayer().getDescendantRectRelativeToSelf(dock, r);
            if (r.contains(x, y)) {
                return dock;
            }
        }
        return getPage(currentPage);
    }

    private void updateDragTarget(int x, int y) {
        CellLayout layout = getDropLayout(x, y);
        // On entering another layout, the old outline is cleared and the last target reset, so the
        // new layout searches afresh.
        if (layout != reorderHelper) {
            if (reorderHelper != null) {
                reorderHelper.clear();
            }
            reorderHelper = layout;
            lastTargetX = -1;
            lastTargetY = -1;
        }
        DragView dragView = launcher.getDragLayer().getDragView();
        launcher.getDragLayer().getLocationInDragLayer(layout, tmpLocation);
        // Without a drag view, the size and offset count as zero and the raw touch is used. E.g.
        // touch x 500, offset 40, width 200 and layout at x 0 give 500 - 40 + 100 = 560.
        int width = dragView != null ? dragView.getMeasuredWidth() : 0;
        int height = dragView != null ? dragView.getMeasuredHeight() : 0;
        int offsetX = dragView != null ? dragView.getOffsetX() : 0;
        int offsetY = dragView != null ? dragView.getOffsetY() : 0;
        // The centre of the dragged picture, in the layout's coordinates.
        dragPoint[0] = x - offsetX + width / 2f - tmpLocation[0];
        dragPoint[1] = y - offsetY + height / 2f - tmpLocation[1];
        // Drawer drags take one cell; moved items keep their span.
        int spanX = 1;
        int spanY = 1;
        if (dragChildView != null) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) dragChildView.getLayoutParams();
            spanX = lp.cellHSpan;
            spanY = lp.cellVSpan;
        }
        if (layout == launcher.getDock() && (spanX > 1 || spanY > 1)) {
            // Widgets do not go into the dock.
            targetCell[0] = -1;
            targetCell[1] = -1;
            layout.clear();
            return;
        }
        // DragMoveListener gets the point, and the span as both the minimum and the wanted size.
        new DragMoveListener(this, dragPoint, spanX, spanY, spanX, spanY, dragView, dragChildView).accept(null);
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    @Override
    public boolean acceptDrop(AppItemInfo itemInfo) {
        int[] touch = launcher.getDragController().getLastTouch();
        // The target is recomputed at the last touch, so the answer matches where the drop
        // happens.
        updateDragTarget(touch[0], touch[1]);
        return targetCell[0] >= 0 && targetCell[1] >= 0;
    }

    @Override
    public void onDrop(DragCallbacks source, Object info, int action) {
        AppItemInfo item = (AppItemInfo) info;
        CellLayout layout = reorderHelper;
        if (source == this && dragChildView != null) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) dragChildView.getLayoutParams();
            // Computed before the params change; a drop back on the same cell writes nothing.
            boolean moved = layout != dragSourceLayout || lp.cellX != targetCell[0] || lp.cellY != targetCell[1];
            if (layout != dragSourceLayout) {
                // Moving between layouts re-parents the view with its new cell, and index -1
                // appends it.
                dragSourceLayout.removeView(dragChildView);
                lp.cellX = targetCell[0];
                lp.cellY = targetCell[1];
                layout.addViewToCellLayout(dragChildView, -1, lp, false);
            } else {
                lp.cellX = targetCell[0];
                lp.cellY = targetCell[1];
                layout.requestLayout();
            }
            if (moved) {
                saveItemPosition(dragChildView, layout);
            }
        } else if (item.dragInfo instanceof ItemInfoBase) {
            // Items from elsewhere are placed by ItemPlacementRunnable; in the dock the screen
            // slot is the target column, on a page it is the page index.
            ItemInfoBase dropped = (ItemInfoBase) item.dragInfo;
            boolean dock = layout == launcher.getDock();
            new ItemPlacementRunnable(this, dropped, dropped, dock ? ItemInfo.CONTAINER_DOCK : ItemInfo.CONTAINER_DESKTOP,
                    dock ? targetCell[0] : indexOfChild(layout), layout).run();
        }
    }

    /**
     * Adds an item's view to the page (or the dock) at the item's cell and span.
     */
    void addItem(ItemInfo info, View view, CellLayout layout) {
        // Spans stored as zero or less still get one cell.
        layout.addViewToCellLayout(view, -1, new CellLayout.LayoutParams(info.cellX, info.cellY,
                Math.max(1, info.spanX), Math.max(1, info.spanY)), true);
    }

    /**
     * Writes the container, page and cell of an item's view into the launcher database.
     */
    void saveItemPosition(View view, CellLayout layout) {
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
        boolean dock = layout == launcher.getDock();
        // The dock stores its column as the screen, matching onDrop.
        Launcher.moveItemInDatabase(launcher, Launcher.getItemId(view.getTag()),
                dock ? ItemInfo.CONTAINER_DOCK : ItemInfo.CONTAINER_DESKTOP, dock ? lp.cellX : indexOfChild(layout),
                lp.cellX, lp.cellY);
    }

    @Override
    public void onDropCompleted(View target, AppItemInfo info, boolean success, boolean thrown) {
        if (dragChildView != null) {
            // A successful drop on another target removes the item. Any other ending shows the
            // view again and marks its cells as taken in its layout.
            if (success && target != this) {
                // Dropped on another target (the delete target): the item leaves the page.
                getLayoutOf(dragChildView).removeView(dragChildView);
            } else {
                dragChildView.setVisibility(View.VISIBLE);
                getLayoutOf(dragChildView).markCellsAsOccupiedForView(dragChildView);
            }
        }
        // Every drag that started here ends in finishDrag, whatever the outcome.
        finishDrag();
    }

    private void finishDrag() {
        // Outlines and drag children are cleared on every page and on the dock, because the drag
        // may have crossed any of them.
        for (int i = 0; i < getChildCount(); i++) {
            getPage(i).dragChild = null;
            getPage(i).clear();
        }
        CellLayout dock = launcher.getDock();
        if (dock != null) {
            dock.dragChild = null;
            dock.clear();
        }
        cancelEdgeScroll();
        dragChildView = null;
        dragSourceLayout = null;
        pendingDragInfo = null;
        reorderHelper = null;
        targetCell[0] = -1;
        targetCell[1] = -1;
        // Last, so the backgrounds fade out after the state is reset.
        setDragMode(DRAG_MODE_NONE);
    }

    @Override
    public boolean isFlingToDeleteEnabled() {
        return true;
    }

    @Override
    public void onFlingToDeleteCompleted() {
    }

    @Override
    public void onDragStart(AppItemInfo itemInfo) {
    }

    @Override
    public void onDragEnter(AppItemInfo itemInfo) {
    }

    @Override
    public void onDragOver(AppItemInfo itemInfo, int x, int y, PointF velocity) {
        // touchSlop comes from PagedView; once it is exceeded, the test is not repeated for this
        // drag.
        if (!dragMoved && Math.hypot(x - dragStartTouch[0], y - dragStartTouch[1]) > touchSlop) {
            // The item is being moved: its long-press menu is no longer wanted.
            dragMoved = true;
            if (popupMenu != null) {
                popupMenu.dismiss();
            }
        }
        updateDragTarget(x, y);
        // Edge zones are a tenth of the width, e.g. 108 px on a 1080 px workspace, and flip only
        // toward a page that exists.
        int edge = getWidth() / 10;
        launcher.getDragLayer().getLocationInDragLayer(this, tmpLocation);
        int localX = x - tmpLocation[0];
        if (localX < edge && currentPage > 0) {
            scheduleEdgeScroll(-1);
        } else if (localX > getWidth() - edge && currentPage < getChildCount() - 1) {
            scheduleEdgeScroll(1);
        } else {
            cancelEdgeScroll();
        }
    }

    private void scheduleEdgeScroll(final int direction) {
        // When the same direction is already pending, the timer keeps running instead of
        // restarting on every move.
        if (edgeScroll != null && edgeScrollDirection == direction) {
            return;
        }
        cancelEdgeScroll();
        edgeScrollDirection = direction;
        edgeScroll = new Runnable() {
            @Override
            public void run() {
                // The target layout is dropped so the next move picks the new page's layout; with
                // edgeScroll null, staying at the edge schedules another flip.
                edgeScroll = null;
                if (reorderHelper != null) {
                    reorderHelper.clear();
                    reorderHelper = null;
                }
                snapToPage(currentPage + direction);
            }
        };
        postDelayed(edgeScroll, EDGE_SCROLL_DELAY);
    }

    private void cancelEdgeScroll() {
        if (edgeScroll != null) {
            removeCallbacks(edgeScroll);
            edgeScroll = null;
        }
    }

    @Override
    public void onDragExit(AppItemInfo itemInfo) {
        cancelEdgeScroll();
        // Leaving the workspace clears the outline but keeps reorderHelper.
        if (reorderHelper != null) {
            reorderHelper.clear();
        }
    }

    @Override
    public void onDragEnd(AppItemInfo itemInfo) {
        // Drags from the pages are finished in onDropCompleted instead.
        if (pendingDragInfo != null) {
            // A drag from the drawer ends here; the workspace was not its source.
            finishDrag();
        }
    }

    @Override
    public void onFlingToDelete() {
    }

    @Override
    public DropTargetHandler getFurthestHitTarget(AppItemInfo itemInfo) {
        // No nested target; the workspace itself takes the drop.
        return null;
    }

    /**
     * Drops that no other target takes land on the workspace: its hit area is the whole screen.
     */
    @Override
    public void getHitRect(Rect outRect) {
        DragLayer layer = launcher.getDragLayer();
        getLocationInDragLayer(tmpLocation);
        // getLeft minus the location in the drag layer is the drag layer's origin in the parent's
        // coordinates, so the rectangle covers the whole drag layer.
        outRect.set(getLeft() - tmpLocation[0], getTop() - tmpLocation[1],
                getLeft() - tmpLocation[0] + layer.getWidth(), getTop() - tmpLocation[1] + layer.getHeight());
    }

    @Override
    public void getLocationInDragLayer(int[] location) {
        launcher.getDragLayer().getLocationInDragLayer(this, location);
    }

    /**
     * Opens the store's widget designs for a widget drawn by this app (product mode).
     */
    void openProductWidget(ProductWidgetView view) {
        HashMap<String, String> params = new HashMap<String, String>();
        Object tag = view.getTag();
        if (tag instanceof AppWidgetInfo) {
            // The category saved for the widget's id is passed to the design screen.
            params.put("widget_category", ThemerPrefs.getWidgetValue(((AppWidgetInfo) tag).appWidgetId));
        }
        // The design screen shows the widget as it looks now.
        Bitmap current = Launcher.drawView(view, 1);
        if (current != null) {
            // Nothing is saved when drawing fails; the directory is created before the PNG is
            // written into it.
            FileUtils.makeDirs(StoragePaths.getTmpWidgetDir());
            BitmapUtils.saveAsPng(current, StoragePaths.getTmpWidgetDir() + "/tmp_widget.png");
        }
        Intent intent = WidgetDesignActivity.createIntent(launcher, params);
        // The workspace is hidden before the activity is started.
        setVisibility(View.INVISIBLE);
        launcher.startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            CellLayout page = getPage(currentPage);
            // x is moved into the page, because page.getLeft is its place in the scrolled row.
            // E.g. a page at left 2160 with scroll 2160 and a touch at 300 gives 300.
            touchOnEmpty = page != null && findChildUnder(page, ev.getX() - page.getLeft() + getScrollX(), ev.getY()) == null;
            verticalGesture = false;
            gesturePointers = 1;
            scaleFactor = 1f;
        }
        // The most pointers seen in the sequence decide between one- and two-finger swipes on
        // release.
        gesturePointers = Math.max(gesturePointers, ev.getPointerCount());
        if (touchOnEmpty) {
            // Only touches on empty space reach the gesture listener; the pinch detector sees all
            // of them.
            gestureDetector.onTouchEvent(ev);
        }
        scaleDetector.onTouchEvent(ev);
        // Children still get the event after the detectors.
        return super.dispatchTouchEvent(ev);
    }

    private static View findChildUnder(CellLayout page, float x, float y) {
        ItemContainer items = page.getContainer();
        x -= items.getLeft();
        y -= items.getTop();
        // The topmost child is checked first, since later children draw over earlier ones; hidden
        // children are skipped.
        for (int i = items.getChildCount() - 1; i >= 0; i--) {
            View child = items.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the pages at rest, a move is vertical when it is past the slop and more than twice
        // the sideways move, e.g. dy 60 with dx 25.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && touchState == TOUCH_STATE_REST) {
            float dy = Math.abs(ev.getY() - downY);
            if (dy > touchSlop && dy > 2 * Math.abs(ev.getX() - downX)) {
                verticalGesture = true;
                return true;
            }
        } else if (ev.getPointerCount() > 1) {
            verticalGesture = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that no child took never passed through onInterceptTouchEvent, so the same tests
        // run here; until one passes, paging handles the event.
        if (!verticalGesture) {
            if (ev.getPointerCount() > 1) {
                // No child took the touch, so onInterceptTouchEvent never saw the second finger.
                verticalGesture = true;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && touchState == TOUCH_STATE_REST) {
                float dy = Math.abs(ev.getY() - downY);
                if (dy > touchSlop && dy > 2 * Math.abs(ev.getX() - downX)) {
                    verticalGesture = true;
                }
            }
            if (!verticalGesture) {
                return super.onTouchEvent(ev);
            }
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            verticalGesture = false;
            float dy = ev.getY() - downY;
            int gesture = -1;
            // A pinch wins over a swipe: below 0.8 is in, above 1.25 is out. Otherwise a vertical
            // move over an eighth of the height, e.g. 240 px on 1920, is a swipe, upward when dy
            // is negative.
            if (scaleFactor < 0.8f) {
                gesture = GESTURE_PINCH_IN;
            } else if (scaleFactor > 1.25f) {
                gesture = GESTURE_PINCH_OUT;
            } else if (Math.abs(dy) > getHeight() / 8f) {
                if (gesturePointers > 1) {
                    gesture = dy < 0 ? GESTURE_SWIPE_UP_TWO_FINGERS : GESTURE_SWIPE_DOWN_TWO_FINGERS;
                } else {
                    gesture = dy < 0 ? GESTURE_SWIPE_UP : GESTURE_SWIPE_DOWN;
                }
            }
            // A release that meets no threshold runs nothing.
            if (gesture >= 0) {
                launcher.runGesture(gesture);
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            verticalGesture = false;
        }
        // All events of the gesture are consumed, so paging does not act on them.
        return true;
    }
}
