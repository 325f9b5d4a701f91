/*
 * Draws a picture of the dragged item and positions it by translation so its grip point sits under
 * the touch. show adds it to the drag layer, move follows the finger and remove takes it out
 * again.
 */
package jp.obtenor.app.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Picture of the dragged item that follows the finger over the DragLayer. Its registration point
 * (offsetX, offsetY) is where the finger holds it.
 */
public class DragView extends View {
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int offsetX;
    private final int offsetY;
    private final float initialScale;
    private DragLayer dragLayer;

    DragView(Context context, Bitmap bitmap, int offsetX, int offsetY, float initialScale) {
        super(context);
        this.bitmap = bitmap;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.initialScale = initialScale;
        setScaleX(initialScale);
        setScaleY(initialScale);
    }

    float getInitialScale() {
        return initialScale;
    }

    int getOffsetX() {
        return offsetX;
    }

    int getOffsetY() {
        return offsetY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always the bitmap's size, whatever the parent asks for.
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    /**
     * Adds the view to the drag layer with its registration point at (touchX, touchY).
     */
    void show(DragLayer layer, int touchX, int touchY) {
        dragLayer = layer;
        layer.addView(this, new DragLayer.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
        // Measured now, so that its size is known before the next layout pass.
        measure(MeasureSpec.makeMeasureSpec(bitmap.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(bitmap.getHeight(), MeasureSpec.EXACTLY));
        move(touchX, touchY);
    }

    void move(int touchX, int touchY) {
        // Translation puts the grip point on the touch. For example, touch (230, 340) with offset
        // (30, 40) puts the top left at (200, 300).
        setTranslationX(touchX - offsetX);
        setTranslationY(touchY - offsetY);
    }

    void remove() {
        // Removes the view only while it is still a child of the layer it was shown in, so a
        // second call does nothing.
        if (dragLayer != null && getParent() == dragLayer) {
            dragLayer.removeView(this);
        }
    }
}
