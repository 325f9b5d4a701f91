/*
 * Shapes a bitmap in two steps. It first draws an opaque mask, either a rounded rectangle built
 * here or a decoded PNG. It then draws the source through that mask with SRC_IN. The result is
 * always a new ARGB_8888 bitmap the size of the source.
 */
package jp.obtenor.app.ccpl.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Cuts a cropped image into the icon shapes of the crop screen: circle, rounded square, or the
 * shape of a mask image (opaque where the image stays).
 */
public class ImageUtils {

    private static Bitmap cut(Bitmap source, Bitmap mask) {
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // The mask is stretched over the whole output, whatever its own size.
        canvas.drawBitmap(mask, null, new Rect(0, 0, out.getWidth(), out.getHeight()), paint);
        // SRC_IN keeps a source pixel only where the mask has alpha, scaled by that alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return out;
    }

    private static Bitmap shape(Bitmap source, float radius) {
        Bitmap mask = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        new Canvas(mask).drawRoundRect(new RectF(0, 0, mask.getWidth(), mask.getHeight()), radius, radius, paint);
        return cut(source, mask);
    }

    public static Bitmap toCircle(Bitmap source) {
        // The radius is half the shorter side: a square becomes a circle, and a 120 by 80 image
        // becomes a pill with 40-pixel ends.
        return shape(source, Math.min(source.getWidth(), source.getHeight()) / 2f);
    }

    /** Corners rounded by a sixth of the shorter side. */
    public static Bitmap toRoundedCorners(Bitmap source) {
        // Example: a 120 by 120 image gets corners of radius 20.
        return shape(source, Math.min(source.getWidth(), source.getHeight()) / 6f);
    }

    /** Keeps the image where the mask (a raw PNG resource, scaled to the image) is opaque. */
    public static Bitmap applyShapeMask(Bitmap source, int maskResId, Resources resources) {
        Bitmap mask = BitmapFactory.decodeStream(resources.openRawResource(maskResId));
        // If the resource does not decode as an image, the source itself is returned uncut.
        return mask == null ? source : cut(source, mask);
    }
}
