/*
 * Renders the area under CropImageActivity's crop frame from its source bitmap into a new result
 * bitmap, optionally reshapes it, and posts SaveCroppedImageTask to the activity's handler to
 * store it.
 */
package jp.obtenor.app.ccpl.dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.LinearLayout;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.util.ImageUtils;

class CropResultTask extends PollingThread {
    final CropImageActivity activity;

    CropResultTask(CropImageActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        // The output always has the activity's cropWidth by cropHeight size, so drawBitmap
        // stretches the chosen source area to fill it.
        this.activity.result = Bitmap.createBitmap(this.activity.cropWidth, this.activity.cropHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(this.activity.result);
        canvas.drawARGB(0, 0, 0, 0);
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);

        DebugLog.log("result mShownImageRect.width()", String.valueOf(this.activity.shownImageRect.width()));
        DebugLog.log("result mShownImageRect.height()", String.valueOf(this.activity.shownImageRect.height()));

        // Find the displayed crop area in terms of the original bitmap size
        double ratioWidth = (double) this.activity.sourceBitmap.getWidth() / (double) this.activity.shownImageRect.width();
        double ratioHeight = (double) this.activity.sourceBitmap.getHeight() / (double) this.activity.shownImageRect.height();
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) this.activity.cropView.getLayoutParams();
        int left = param.leftMargin - (int) this.activity.shownImageRect.left;
        int top = param.topMargin - (int) this.activity.shownImageRect.top + this.activity.scrollView.getScrollY();

        // Screen offsets scale by source size over shown size: with a 1000 px wide source shown
        // 500 px wide (ratio 2), a crop frame at left margin 150 over an image starting at 50
        // gives left 100, so the source area starts at x 200; the right edge adds the frame width
        // before scaling, and the top also adds the scroll offset.
        final Rect crop = new Rect((int) (left * ratioWidth), (int) (top * ratioHeight),
                (int) ((left + this.activity.cropView.getWidth()) * ratioWidth), (int) ((top + this.activity.cropView.getHeight()) * ratioHeight));
        final RectF device = new RectF(0, 0, this.activity.cropWidth, this.activity.cropHeight);
        canvas.drawBitmap(this.activity.sourceBitmap, crop, device, paint);

        // shapeMode 2 cuts a circle, 1 rounds the corners and 4 applies the heart mask; any other
        // value keeps the plain rectangle.
        if (this.activity.shapeMode == 2) {
            this.activity.result = ImageUtils.toCircle(this.activity.result);

        } else if (this.activity.shapeMode == 1) {
            this.activity.result = ImageUtils.toRoundedCorners(this.activity.result);
        } else if (this.activity.shapeMode == 4) {
            this.activity.result = ImageUtils.applyShapeMask(this.activity.result, R.raw.shape_heart, this.activity.getResources());
        }

        // Saving runs on the activity handler's thread, not on this one.
        activity.handler.post(new SaveCroppedImageTask(this));


    }

    /**
     * Stops waiting for this task; the tag names who cancelled it in the log.
     */
    void cancel(String tag) {
        DebugLog.log(tag, "cancel");
        interrupt();
    }

    @Override
    public void onTick() {
        // Do nothing
    }
}
