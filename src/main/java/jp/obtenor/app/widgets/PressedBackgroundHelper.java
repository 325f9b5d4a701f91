/*
 * Takes the alpha of an icon bitmap as its shape and blurs that shape outward by half of padding.
 * Both the blurred glow and the shape are drawn with DST_OVER, so they land behind whatever the
 * canvas already holds. The two paints are reused across calls.
 */
package jp.obtenor.app.widgets;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Draws the glow behind a pressed or focused icon: the icon's own shape, blurred, in the glow
 * colour, with a thin outline in the outline colour.
 */
class PressedBackgroundHelper {
    /** Extra pixels around a pressed bitmap that the glow may use. */
    static int padding = 8;

    /**
     * Its mask filter is replaced on each call.
     */
    private final Paint blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    void drawPressedBackground(Bitmap bitmap, Canvas canvas, int glowColor, int outlineColor) {
        Bitmap shape = bitmap.extractAlpha();
        // Example: padding 8 gives a blur radius of 4 px. OUTER keeps only the blur that falls
        // outside the shape.
        blurPaint.setMaskFilter(new BlurMaskFilter(padding / 2f, BlurMaskFilter.Blur.OUTER));
        // extractAlpha fills this with the glow's top-left position relative to the shape. It is
        // negative when the blur grows outward.
        int[] offset = new int[2];
        Bitmap glow = shape.extractAlpha(blurPaint, offset);
        // The glow goes behind what is already drawn, the outline on top of it.
        drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        drawPaint.setColor(glowColor);
        canvas.drawBitmap(glow, offset[0], offset[1], drawPaint);
        drawPaint.setColor(outlineColor);
        // Calling setAlpha after setColor replaces the colour's own alpha.
        drawPaint.setAlpha(0x60);
        canvas.drawBitmap(shape, 0, 0, drawPaint);
        // The blend mode is reset so that the reused paint starts the next call without one.
        drawPaint.setXfermode(null);
        // Only the two bitmaps made here are recycled. The caller's bitmap is left alone.
        glow.recycle();
        shape.recycle();
    }
}
