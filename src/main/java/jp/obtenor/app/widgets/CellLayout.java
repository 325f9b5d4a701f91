/*
 * Keeps two views of the page in step: the occupied grid, indexed [x][y], and the LayoutParams of
 * the views in the container. Every add, remove and move marks or unmarks cells through
 * markCellsForView, so searches such as findCellForSpan and findNearestArea read only the grid.
 * onMeasure derives the cell size from the inner size and the counts, and computeLayout turns cell
 * coordinates into pixels from those sizes. Drag feedback uses a small ring of outline slots whose
 * fade animations overlap.
 */
package jp.obtenor.app.widgets;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;

import java.util.HashMap;

import jp.obtenor.app.ccpl.preferences.HomescreenPreferences;

/**
 * One home page (or the dock): a grid of countX by countY cells. Its item views are held by its
 * ItemContainer, each at the cell and span of its {@link LayoutParams}; the grid knows which cells
 * are taken, finds free areas for drops, and draws the outline of the cell a dragged item would
 * land on and the glow of a pressed icon.
 */
public class CellLayout extends ViewGroup {
    /** Layout mode of pages: children on the cell grid. */
    static final int MODE_GRID = 2;
    /** Layout mode of the dock: five columns spread over one row. */
    static final int MODE_DOCK = 0;

    int countX;
    int countY;
    int cellWidth;
    int cellHeight;
    int widthGap;
    int heightGap;
    /**
     * Pages default to grid mode; the dock value selects the five-column branch of computeLayout.
     */
    int layoutMode = MODE_GRID;
    /**
     * Reallocated, with every cell free, on each setCellCount and removeAllViews.
     */
    boolean[][] occupied;
    private final ItemContainer container;

    final int[] tmpPoint = new int[2];
    /**
     * Keyed by LayoutParams, so starting a new move of a child cancels the one still running for
     * it.
     */
    final HashMap<LayoutParams, Animator> reorderAnimators = new HashMap<LayoutParams, Animator>();
    final HashMap<View, ReorderAnimation> shakeAnimators = new HashMap<View, ReorderAnimation>();
    int reorderMagnitude;

    // Outlines of the cells a dragged item would land on; older ones fade out while the new one
    // fades in.
    final Rect[] dragOutlines = new Rect[4];
    /**
     * The opacity of each outline slot, read by onDraw; a slot with alpha 0 is not drawn.
     */
    final float[] dragOutlineAlphas = new float[dragOutlines.length];
    private final ExpandAnimator[] dragOutlineAnims = new ExpandAnimator[dragOutlines.length];
    /**
     * Index of the slot that holds the newest outline; it advances modulo the number of slots.
     */
    private int dragOutlineCurrent;
    /**
     * The last cell given to showPreview; -1 means no outline is showing.
     */
    private final int[] dragCell = {-1, -1};
    private final Paint outlinePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint backgroundPaint = new Paint();

    private BubbleTextView pressedIcon;
    private float backgroundAlpha;
    View dragChild;
    final int[] dragOrigin = {-1, -1};

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default, and this page draws its own background, outlines and
        // pressed glow.
        setWillNotDraw(false);
        // The container is the only direct child; item views go into it, so this view's padding
        // offsets them.
        container = new ItemContainer(context);
        addView(container);
        // A new page starts as a 4 by 5 grid until the caller sets its counts.
        setCellCount(4, 5);
        reorderMagnitude = (int) (0.12f * 64 * getResources().getDisplayMetrics().density);
        backgroundPaint.setColor(0x33ffffff);
        outlinePaint.setColor(0xffffffff);
        for (int i = 0; i < dragOutlines.length; i++) {
            dragOutlines[i] = new Rect(-1, -1, -1, -1);
            // Each slot has its own 300 ms animator from 0 to 1, so an old outline can keep fading
            // out while the next one fades in.
            final ExpandAnimator anim = new ExpandAnimator(300, 0f, 1f);
            anim.getAnimator().addUpdateListener(new IconAnimationUpdateListener(this, anim, i));
            dragOutlineAnims[i] = anim;
        }
    }

    void setCellCount(int x, int y) {
        countX = x;
        countY = y;
        // The old occupancy is dropped, not copied, so items already placed must be marked again.
        occupied = new boolean[x][y];
        requestLayout();
    }

    int getCountX() {
        return countX;
    }

    int getCountY() {
        return countY;
    }

    /**
     * The view that holds the items.
     */
    ItemContainer getContainer() {
        return container;
    }

    /**
     * The item covering the cell, or null.
     */
    View getChildAtCell(int x, int y) {
        return container.getChildAtCell(x, y);
    }

    /**
     * Adds the child at the cell of its layout params. Returns false, and adds nothing, when the
     * span does not fit in the grid.
     */
    boolean addViewToCellLayout(View child, int index, LayoutParams lp, boolean markCells) {
        // Checked before anything is added, so a refused child leaves both the container and the
        // grid untouched. Example: a span 2 wide at cellX 3 of a 4-column page fails, since 3 + 2
        // > 4.
        if (lp.cellX < 0 || lp.cellY < 0 || lp.cellX + lp.cellHSpan > countX || lp.cellY + lp.cellVSpan > countY) {
            return false;
        }
        // Labels show only on grid pages, and only when the preference allows it; dock icons never
        // show text.
        if (child instanceof BubbleTextView) {
            ((BubbleTextView) child).setTextVisible(layoutMode == MODE_GRID
                    && HomescreenPreferences.isIconTextVisible(getContext()) ? View.VISIBLE : View.GONE);
        }
        container.addView(child, index, lp);
        // Passing false for markCells lets a caller add a view without claiming its cells.
        if (markCells) {
            markCellsForView(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan, true);
        }
        return true;
    }

    @Override
    public void removeView(View view) {
        // Unmarks first, because markCellsAsUnoccupiedForView acts only while the view is still a
        // child of the container.
        markCellsAsUnoccupiedForView(view);
        container.removeView(view);
    }

    @Override
    public void removeViewInLayout(View view) {
        markCellsAsUnoccupiedForView(view);
        container.removeViewInLayout(view);
    }

    @Override
    public void removeAllViews() {
        // Resets every cell, including marks that no view backs.
        occupied = new boolean[countX][countY];
        container.removeAllViews();
    }

    void markCellsAsOccupiedForView(View view) {
        // Views with another parent are ignored, so a null or foreign view changes nothing.
        if (view != null && view.getParent() == container) {
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            markCellsForView(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan, true);
        }
    }

    void markCellsAsUnoccupiedForView(View view) {
        if (view != null && view.getParent() == container) {
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            markCellsForView(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan, false);
        }
    }

    private void markCellsForView(int cellX, int cellY, int spanX, int spanY, boolean value) {
        // Bounds are clamped, so a span that reaches past the grid marks only the cells inside it.
        for (int x = Math.max(0, cellX); x < cellX + spanX && x < countX; x++) {
            for (int y = Math.max(0, cellY); y < cellY + spanY && y < countY; y++) {
                occupied[x][y] = value;
            }
        }
    }

    boolean isRegionVacant(int cellX, int cellY, int spanX, int spanY) {
        // An area that does not fit in the grid counts as taken.
        if (cellX < 0 || cellY < 0 || cellX + spanX > countX || cellY + spanY > countY) {
            return false;
        }
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                if (occupied[x][y]) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Finds the first free area of the span, row by row. Writes it into cellXY when that is not
     * null; returns false when the page is full.
     */
    boolean findCellForSpan(int[] cellXY, int spanX, int spanY) {
        // Searches row by row from the top and left to right: a 1x1 search on a page whose first
        // row is full returns the first free cell of row 1.
        for (int y = 0; y + spanY <= countY; y++) {
            for (int x = 0; x + spanX <= countX; x++) {
                if (isRegionVacant(x, y, spanX, spanY)) {
                    if (cellXY != null) {
                        cellXY[0] = x;
                        cellXY[1] = y;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gives an item its span in cells: widgets from their minimum size, everything else one cell.
     */
    void calculateSpans(ItemInfo info) {
        // A widget without provider info falls back to one cell.
        if (info instanceof LauncherWidgetInfo && ((LauncherWidgetInfo) info).providerInfo != null) {
            int[] spans = Launcher.getSpanForWidget(getContext(), ((LauncherWidgetInfo) info).providerInfo);
            info.spanX = spans[0];
            info.spanY = spans[1];
        } else {
            info.spanX = 1;
            info.spanY = 1;
        }
    }

    /**
     * Cell under a point of this view, clamped to the grid.
     */
    void pointToCellExact(int x, int y, int[] result) {
        // Example: padding 10, cell width 100, gap 10 and x 250 give (250 - 10) / 110 = 2; a point
        // left of the padding clamps to 0. Math.max(1, ...) keeps the division valid before the
        // first measure.
        result[0] = Math.max(0, Math.min(countX - 1, (x - getPaddingLeft()) / Math.max(1, cellWidth + widthGap)));
        result[1] = Math.max(0, Math.min(countY - 1, (y - getPaddingTop()) / Math.max(1, cellHeight + heightGap)));
    }

    /**
     * Centre, in this view's pixels, of the area of the given span at the cell.
     */
    int[] regionToCenterPoint(int cellX, int cellY, int spanX, int spanY, int[] result) {
        // Example: cell 1, span 2, padding 0, cell width 100 and gap 10 give 110 + (200 + 10) / 2
        // = 215.
        result[0] = getPaddingLeft() + cellX * (cellWidth + widthGap) + (spanX * cellWidth + (spanX - 1) * widthGap) / 2;
        result[1] = getPaddingTop() + cellY * (cellHeight + heightGap) + (spanY * cellHeight + (spanY - 1) * heightGap) / 2;
        return result;
    }

    /**
     * The free area of the span whose centre is nearest to the point; cells of ignoreView count
     * as free. Returns {-1, -1} in result when no area is free.
     */
    int[] findNearestArea(int pixelX, int pixelY, int spanX, int spanY, View ignoreView, int[] result) {
        if (result == null) {
            result = new int[2];
        }
        // The ignored view's own cells are freed during the search, so it can land where it
        // already is; they are marked again afterwards.
        markCellsAsUnoccupiedForView(ignoreView);
        double best = Double.MAX_VALUE;
        result[0] = -1;
        result[1] = -1;
        int[] center = new int[2];
        for (int y = 0; y + spanY <= countY; y++) {
            for (int x = 0; x + spanX <= countX; x++) {
                if (!isRegionVacant(x, y, spanX, spanY)) {
                    continue;
                }
                regionToCenterPoint(x, y, spanX, spanY, center);
                // Only a strictly smaller distance replaces the best, so ties keep the first area
                // in row order.
                double distance = Math.hypot(center[0] - pixelX, center[1] - pixelY);
                if (distance < best) {
                    best = distance;
                    result[0] = x;
                    result[1] = y;
                }
            }
        }
        markCellsAsOccupiedForView(ignoreView);
        return result;
    }

    /**
     * Where a dragged item of at least minSpan and at most span would land near the point. The
     * span it gets is written into resultSpan; no placement gives {-1, -1}.
     */
    int[] findPlacement(int pixelX, int pixelY, int minSpanX, int minSpanY, int spanX, int spanY, View dragView,
            int[] result, int[] resultSpan, int mode, ItemConfiguration solution) {
        result = findNearestArea(pixelX, pixelY, spanX, spanY, dragView, result);
        resultSpan[0] = spanX;
        resultSpan[1] = spanY;
        // Falls back to the minimum span only when the full span found nothing: a 2x2 item with a
        // 1x1 minimum, on a page where only single cells are free, gets a 1x1 area and resultSpan
        // {1, 1}.
        if (result[0] < 0 && (minSpanX < spanX || minSpanY < spanY) && minSpanX > 0 && minSpanY > 0) {
            result = findNearestArea(pixelX, pixelY, minSpanX, minSpanY, dragView, result);
            resultSpan[0] = minSpanX;
            resultSpan[1] = minSpanY;
        }
        if (solution != null) {
            // Records the placement found for the dragged view.
            solution.occupied.clear();
            solution.countX = countX;
            solution.countY = countY;
            solution.cellWidth = cellWidth;
            solution.cellHeight = cellHeight;
            // dirty is true only when an area was found; only then, and only with a view, is the
            // placement stored.
            solution.dirty = result[0] >= 0;
            if (solution.dirty && dragView != null) {
                solution.occupied.put(dragView, new CellSpan(this, result[0], result[1], resultSpan[0], resultSpan[1]));
            }
        }
        return result;
    }

    /**
     * Shows the outline of the area the dragged item would land on; the previous outline fades
     * out.
     */
    void showPreview(View view, Bitmap outline, int pixelX, int pixelY, int cellX, int cellY, int spanX, int spanY,
            boolean resize, int offsetX, int offsetY) {
        // Returning on the same cell keeps the running fade-in from restarting on every drag move.
        if (cellX == dragCell[0] && cellY == dragCell[1]) {
            return;
        }
        dragCell[0] = cellX;
        dragCell[1] = cellY;
        // The current outline fades out and the next slot becomes current, even when the new cell
        // is -1, which only hides the outline.
        dragOutlineAnims[dragOutlineCurrent].collapse();
        dragOutlineCurrent = (dragOutlineCurrent + 1) % dragOutlines.length;
        if (cellX < 0 || cellY < 0) {
            return;
        }
        int left = getPaddingLeft() + cellX * (cellWidth + widthGap);
        int top = getPaddingTop() + cellY * (cellHeight + heightGap);
        // The rect covers the whole span, including the inner gaps; for example, cell width 100,
        // gap 10 and span 2 give 210 pixels.
        dragOutlines[dragOutlineCurrent].set(left, top, left + spanX * cellWidth + (spanX - 1) * widthGap,
                top + spanY * cellHeight + (spanY - 1) * heightGap);
        // The bitmap is stored as the animator's tag, and onDraw reads it back from there.
        dragOutlineAnims[dragOutlineCurrent].setTag(outline);
        dragOutlineAnims[dragOutlineCurrent].expand();
        invalidate();
    }

    /**
     * Hides the drop outline.
     */
    void clear() {
        // Resetting dragCell lets the next showPreview draw an outline even on the same cell.
        dragOutlineAnims[dragOutlineCurrent].collapse();
        dragCell[0] = -1;
        dragCell[1] = -1;
        invalidate();
    }

    /**
     * Takes the child at the controller's cell out of the grid while it is dragged.
     */
    void startDrag(WorkspaceItemDrag controller) {
        // The child is found by the controller's cell; if none is there, dragChild is null and the
        // grid is unchanged.
        dragChild = getChildAtCell(controller.cellX, controller.cellY);
        if (dragChild != null) {
            markCellsAsUnoccupiedForView(dragChild);
            // Made invisible rather than removed, so it keeps its LayoutParams and its place in
            // the container.
            dragChild.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Remembers the cell the dragged child came from.
     */
    void markDragOrigin() {
        if (dragChild != null) {
            // Reads the child's current cells, so call this before the child is moved.
            LayoutParams lp = (LayoutParams) dragChild.getLayoutParams();
            dragOrigin[0] = lp.cellX;
            dragOrigin[1] = lp.cellY;
        }
    }

    /**
     * Moves a child to another cell, sliding it there. Returns false when the cells are taken.
     */
    boolean animateChildToPosition(final View child, int cellX, int cellY, int duration, int delay) {
        if (child.getParent() != container) {
            return false;
        }
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
        // The child's cells are freed first so it does not block its own move, such as a one-cell
        // shift of a 2-wide item onto its old cells.
        markCellsAsUnoccupiedForView(child);
        if (!isRegionVacant(cellX, cellY, lp.cellHSpan, lp.cellVSpan)) {
            // If the target is taken, the old cells are claimed again and the child stays where it
            // is.
            markCellsAsOccupiedForView(child);
            return false;
        }
        Animator old = reorderAnimators.remove(lp);
        if (old != null) {
            old.cancel();
        }
        // The old pixel position is saved before computeLayout overwrites lp.x and lp.y, because
        // the slide runs from it to the new one.
        final int oldX = lp.x;
        final int oldY = lp.y;
        lp.cellX = cellX;
        lp.cellY = cellY;
        markCellsAsOccupiedForView(child);
        lp.computeLayout(cellWidth, cellHeight, widthGap, heightGap, layoutMode, getInnerWidth(), getInnerHeight(), 0, 0);
        lp.isLockedToGrid = false;
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.setDuration(duration);
        va.setStartDelay(delay);
        va.addUpdateListener(new LayoutAnimationUpdateListener(this, lp, oldX, lp.x, oldY, lp.y, child));
        va.addListener(new CellAnimationListener(this, lp, child));
        reorderAnimators.put(lp, va);
        va.start();
        return true;
    }

    void setPressedIcon(BubbleTextView icon) {
        pressedIcon = icon;
        invalidate();
    }

    void setBackgroundAlpha(float alpha) {
        // Redraws only when the value actually changes.
        if (backgroundAlpha != alpha) {
            backgroundAlpha = alpha;
            invalidate();
        }
    }

    private int getInnerWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getInnerHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        // Integer division drops the remainder: an inner width of 1083 over 4 columns gives
        // 270-pixel cells and 3 unused pixels. Math.max(1, ...) guards against a zero count.
        cellWidth = innerWidth / Math.max(1, countX);
        cellHeight = innerHeight / Math.max(1, countY);
        // The cell sizes are passed before the container is measured, so that measure sees the new
        // sizes.
        container.setCellDimensions(cellWidth, cellHeight, widthGap, heightGap);
        container.measure(MeasureSpec.makeMeasureSpec(Math.max(0, innerWidth), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, innerHeight), MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The container fills the area inside this view's padding, in coordinates relative to this
        // view.
        container.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (backgroundAlpha > 0f) {
            // 0x33 is the alpha of the background color set in the constructor, so backgroundAlpha
            // 1 draws that color unchanged and 0.5 gives alpha 25.
            backgroundPaint.setAlpha((int) (backgroundAlpha * 0x33));
            canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        }
        for (int i = 0; i < dragOutlines.length; i++) {
            final float alpha = dragOutlineAlphas[i];
            final Object outline = dragOutlineAnims[i].getTag();
            if (alpha > 0 && outline instanceof Bitmap) {
                final Bitmap b = (Bitmap) outline;
                final Rect r = dragOutlines[i];
                // Rounded to the nearest step: alpha 0.5 gives 128.
                outlinePaint.setAlpha((int) (alpha * 255 + 0.5f));
                // The outline bitmap is centred in its slot's rect, whatever its own size.
                canvas.drawBitmap(b, r.left + (r.width() - b.getWidth()) / 2, r.top + (r.height() - b.getHeight()) / 2,
                        outlinePaint);
            }
        }
        // Drawn only while the icon still belongs to this page's container.
        if (pressedIcon != null && pressedIcon.getParent() == container) {
            Bitmap b = pressedIcon.getPressedBitmap();
            if (b != null) {
                int padding = pressedIcon.getPressedOrFocusedBackgroundPadding();
                // Places the glow in this view's coordinates: the container offset plus the icon
                // position, pulled out by the padding the glow bitmap extends beyond the icon.
                canvas.drawBitmap(b, container.getLeft() + pressedIcon.getLeft() - padding,
                        container.getTop() + pressedIcon.getTop() - padding, null);
            }
        }
    }

/**
 * Cell position and span of a child in a cell grid, plus the pixel x/y that computeLayout derives
 * from them.
 */
public static class LayoutParams extends ViewGroup.MarginLayoutParams
{
  public boolean canReorder = true;

  @ViewDebug.ExportedProperty
  public int cellHSpan;

  @ViewDebug.ExportedProperty
  public int cellVSpan;

  @ViewDebug.ExportedProperty
  public int cellX;

  @ViewDebug.ExportedProperty
  public int cellY;
  boolean dropped;
  public boolean isLockedToGrid = true;
  /**
   * computeLayout uses these in place of cellX and cellY while useTempCoords is set.
   */
  public int tempCellX;
  public int tempCellY;
  public boolean useTempCoords;

  /**
   * Pixel position inside the container, written by computeLayout.
   */
  @ViewDebug.ExportedProperty
  int x;

  @ViewDebug.ExportedProperty
  int y;

  public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan)
  {
    // -1 is MATCH_PARENT for both dimensions.
    super(MATCH_PARENT, MATCH_PARENT);
    this.cellX = cellX;
    this.cellY = cellY;
    this.cellHSpan = cellHSpan;
    this.cellVSpan = cellVSpan;
  }

  public LayoutParams(Context context, AttributeSet attrs)
  {
    // Inflated params default to one cell at 0,0.
    super(context, attrs);
    this.cellHSpan = 1;
    this.cellVSpan = 1;
  }

  public LayoutParams(ViewGroup.LayoutParams source)
  {
    super(source);
    this.cellHSpan = 1;
    this.cellVSpan = 1;
  }

  public void computeLayout(int cellWidth, int cellHeight, int widthGap, int heightGap, int mode, int horizontalSpacing, int verticalSpacing, int x, int y)
  {
    // When canReorder is false, the size and position are left as they were.
    if (!this.canReorder) {
      return;
    }

    int hSpan = this.cellHSpan;
    int vSpan = this.cellVSpan;
    int posX = this.useTempCoords ? this.tempCellX : this.cellX;
    int posY = this.useTempCoords ? this.tempCellY : this.cellY;

    // Spans include the gaps between cells, minus the margins. A span of 2 with cell 100, gap 10
    // and margins 5+5 gives 200.
    int mWidth = hSpan * cellWidth + (hSpan - 1) * widthGap - this.leftMargin - this.rightMargin;
    int mHeight = vSpan * cellHeight + (vSpan - 1) * heightGap - this.topMargin - this.bottomMargin;
    this.width = mWidth;
    this.height = mHeight;

    // Mode 2 places the item on the cell grid. Other modes spread the spacing evenly over the
    // columns and rows. Mode 1 takes the counts from AppComparators, and every other mode uses 5
    // columns and 1 row. Multiplying before dividing keeps precision: posX 3, spacing 500 and 5
    // columns give 300.
    if (mode==2)
    {
      this.x = (cellWidth + widthGap) * posX + leftMargin;
      this.y = (cellHeight + heightGap) * posY + topMargin;
    }else {
      int columns;
      int rows;
      if (mode==1) {
        columns = AppComparators.getColumnCount();
        rows = AppComparators.getRowCount();

      }else {
        columns = 5;
        rows = 1;
      }

      // a zero column or row count places the item at the origin
      if (columns == 0) {
        this.x = 0;
      } else {
        this.x=(posX * horizontalSpacing * 1 / columns);
      }
      if (rows == 0) {
        this.y = 0;
      } else {
        // Outside mode 1, rows is 1, so y is posY times the full vertical spacing.
        this.y=(posY * verticalSpacing * 1 / rows);
      }

    }

  }

  @Override
  public String toString()
  {
    // Shows only the cell, not the span or the pixel position.
    return "(" + this.cellX + ", " + this.cellY + ")";
  }
}
}
