/*
 * Draws a rectangle with four edge handles over one widget, in drag-layer coordinates, and moves
 * the grabbed edges with the finger. On each release it snaps the rectangle to whole cells of the
 * widget's CellLayout, then updates the widget's layout params, its reported size and its database
 * row. show and dismiss add the view to the drag layer and remove it, and keep Launcher.isResizing
 * in step, so the frame lives only between those two calls.
 */
package jp.obtenor.app.widgets;

import android.appwidget.AppWidgetHostView;
import android.content.ContentValues;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Frame shown over a widget of a home page to resize it (the long-press menu's resize entry): its
 * edges are dragged, and on release the widget takes the span in cells nearest to the frame, as
 * far as the cells are free. A touch outside the frame ends the resizing.
 */
class WidgetResizeFrame extends View {
    /**
     * Bit flags combined in edges; a corner grab sets two of them, e.g. LEFT | TOP = 3.
     */
    private static final int LEFT = 1;
    private static final int TOP = 2;
    private static final int RIGHT = 4;
    private static final int BOTTOM = 8;

    private final Launcher launcher;
    private final CellLayout layout;
    private final View widget;
    /**
     * The frame in drag-layer coordinates, starting at the widget's bounds; it is the rectangle
     * drawn and the one snapped on release.
     */
    private final Rect frame = new Rect();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 24 dp in pixels: the touch tolerance around each edge; the stroke is an eighth of it and
     * each handle dot has a quarter of it as radius.
     */
    private final int handleSize;
    /**
     * Edges grabbed by the current touch, and the previous touch position from which each move's
     * delta is taken.
     */
    private int edges;
    private float lastX;
    private float lastY;

    WidgetResizeFrame(Launcher launcher, CellLayout layout, View widget) {
        super(launcher);
        this.launcher = launcher;
        this.layout = layout;
        this.widget = widget;
        handleSize = (int) (24 * getResources().getDisplayMetrics().density);
        paint.setColor(0xff33b5e5);
        paint.setStrokeWidth(handleSize / 8f);
        launcher.getDragLayer().getDescendantRectRelativeToSelf(widget, frame);
    }

    void show() {
        launcher.getDragLayer().addView(this);
        Launcher.isResizing = true;
    }

    void dismiss() {
        launcher.getDragLayer().removeView(this);
        Launcher.isResizing = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(frame, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(frame.left, frame.centerY(), handleSize / 4f, paint);
        canvas.drawCircle(frame.right, frame.centerY(), handleSize / 4f, paint);
        canvas.drawCircle(frame.centerX(), frame.top, handleSize / 4f, paint);
        canvas.drawCircle(frame.centerX(), frame.bottom, handleSize / 4f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // An edge counts only when the touch is within handleSize of it and inside the
                // frame's extent widened by handleSize, so a touch near a corner grabs both edges
                // there.
                edges = 0;
                if (y > frame.top - handleSize && y < frame.bottom + handleSize) {
                    edges |= Math.abs(x - frame.left) < handleSize ? LEFT : 0;
                    edges |= Math.abs(x - frame.right) < handleSize ? RIGHT : 0;
                }
                if (x > frame.left - handleSize && x < frame.right + handleSize) {
                    edges |= Math.abs(y - frame.top) < handleSize ? TOP : 0;
                    edges |= Math.abs(y - frame.bottom) < handleSize ? BOTTOM : 0;
                }
                // A touch that grabs no edge ends the resizing, because the view leaves the drag
                // layer.
                if (edges == 0) {
                    dismiss();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas come from the previous event of any kind, since lastX and lastY are set
                // at the end of every call; the first move therefore measures from the down.
                int dx = (int) (x - lastX);
                int dy = (int) (y - lastY);
                frame.left += (edges & LEFT) != 0 ? dx : 0;
                frame.right += (edges & RIGHT) != 0 ? dx : 0;
                frame.top += (edges & TOP) != 0 ? dy : 0;
                frame.bottom += (edges & BOTTOM) != 0 ? dy : 0;
                // An edge dragged past the opposite one would invert the rectangle; sort swaps the
                // sides so width and height stay positive.
                frame.sort();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Each release or cancel snaps once, and the frame stays up for another grab.
                applySpan();
                break;
        }
        lastX = x;
        lastY = y;
        // Every touch is consumed, so nothing under the frame reacts while resizing.
        return true;
    }

    /**
     * Gives the widget the cells nearest to the frame, if they are free, and saves them.
     */
    private void applySpan() {
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) widget.getLayoutParams();
        Rect cells = new Rect();
        // The cell grid's origin in drag-layer coordinates, the same space as frame.
        launcher.getDragLayer().getDescendantRectRelativeToSelf(layout.getContainer(), cells);
        // One cell plus its gap, at least 1 so the divisions below never divide by zero.
        int stepX = Math.max(1, layout.cellWidth + layout.widthGap);
        int stepY = Math.max(1, layout.cellHeight + layout.heightGap);
        // Each edge goes to the nearest cell. E.g. with a step of 100, frame.left 160 px right of
        // the grid gives cellX 2, and a width of 250 gives round(2.5) = 3 cells. The span is
        // clamped so it ends inside the grid and never drops below one.
        int cellX = Math.max(0, Math.round((frame.left - cells.left) / (float) stepX));
        int cellY = Math.max(0, Math.round((frame.top - cells.top) / (float) stepY));
        int spanX = Math.max(1, Math.min(layout.getCountX() - cellX, Math.round(frame.width() / (float) stepX)));
        int spanY = Math.max(1, Math.min(layout.getCountY() - cellY, Math.round(frame.height() / (float) stepY)));
        // The widget's own cells are freed first so isRegionVacant does not count them against its
        // new area; whichever area wins is marked again below.
        layout.markCellsAsUnoccupiedForView(widget);
        // Kept so a refused area can be undone.
        int[] oldCell = { lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan };
        lp.cellX = cellX;
        lp.cellY = cellY;
        lp.cellHSpan = spanX;
        lp.cellVSpan = spanY;
        if (!layout.isRegionVacant(cellX, cellY, spanX, spanY)) {
            // Cells of other items: the widget keeps its size.
            lp.cellX = oldCell[0];
            lp.cellY = oldCell[1];
            lp.cellHSpan = oldCell[2];
            lp.cellVSpan = oldCell[3];
        }
        layout.markCellsAsOccupiedForView(widget);
        widget.requestLayout();
        if (widget instanceof AppWidgetHostView) {
            float density = getResources().getDisplayMetrics().density;
            // Reported size in dp: the spans times the cell size, without the gaps, passed as both
            // the minimum and the maximum.
            int width = (int) (lp.cellHSpan * layout.cellWidth / density);
            int height = (int) (lp.cellVSpan * layout.cellHeight / density);
            ((AppWidgetHostView) widget).updateAppWidgetSize(null, width, height, width, height);
        }
        ContentValues values = new ContentValues();
        values.put("cellX", lp.cellX);
        values.put("cellY", lp.cellY);
        values.put("spanX", lp.cellHSpan);
        values.put("spanY", lp.cellVSpan);
        // The row keyed by the widget's item id gets the final cells, whether they are new or
        // restored.
        launcher.getContentResolver().update(LauncherContract.CONTENT_URI, values, "_id=?",
                new String[] { String.valueOf(Launcher.getItemId(widget.getTag())) });
        // The frame jumps to the cells actually taken, so the next grab starts from the grid.
        frame.set(cells.left + lp.cellX * stepX, cells.top + lp.cellY * stepY,
                cells.left + lp.cellX * stepX + lp.cellHSpan * stepX, cells.top + lp.cellY * stepY + lp.cellVSpan * stepY);
        invalidate();
    }
}
