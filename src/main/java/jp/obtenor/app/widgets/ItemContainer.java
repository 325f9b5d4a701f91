/*
 * Lays out the item views of a grid page without sizing rules of its own: onMeasure turns each
 * child's CellLayout.LayoutParams into a pixel position and size from the cell dimensions given to
 * setCellDimensions, and onLayout places each child at those stored x, y, width and height.
 * setCellDimensions has to run before measuring; until then every dimension is 0 and children
 * locked to the grid get no size. getChildAtCell answers hit tests from the cell positions and
 * spans alone.
 */
package jp.obtenor.app.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The layer of a CellLayout that holds its item views, each placed by its CellLayout.LayoutParams
 * (cell position and span) on the grid set with setCellDimensions.
 */
public class ItemContainer extends ViewGroup {

    private int cellWidth;
    private int cellHeight;
    private int widthGap;
    private int heightGap;

    public ItemContainer(Context context) {
        super(context);
    }

    /**
     * Only stores the values; nothing here asks for a new layout, so a caller that changes them
     * has to trigger one for the children to move.
     */
    public void setCellDimensions(int cellWidth, int cellHeight, int widthGap, int heightGap) {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.widthGap = widthGap;
        this.heightGap = heightGap;
    }

    /** The child covering cell (x, y), or null. */
    public View getChildAtCell(int x, int y) {
        // Children are checked in their order in this group and the first whose span covers the
        // cell is returned; example: a child at (1,2) spanning 2 by 1 covers (1,2) and (2,2), but
        // not (3,2) or (1,3).
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            if (lp.cellX <= x && x < lp.cellX + lp.cellHSpan && lp.cellY <= y && y < lp.cellY + lp.cellVSpan) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // A child that slides to a new cell keeps the position its animation gives it.
            if (lp.isLockedToGrid) {
                lp.computeLayout(cellWidth, cellHeight, widthGap, heightGap, 2, 0, 0, 0, 0);
            }
            // Negative sizes are raised to 0 because a MeasureSpec cannot carry them; each child
            // is measured exactly at the size computed for it, whatever it would ask for.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(lp.width, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(lp.height, 0), MeasureSpec.EXACTLY));
        }
        // The container takes the full size its parent offers, whatever the measure mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // Placement uses only the pixel fields, so a child that is not locked to the grid
            // stays where its x and y were last set.
            child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
        }
    }
}
