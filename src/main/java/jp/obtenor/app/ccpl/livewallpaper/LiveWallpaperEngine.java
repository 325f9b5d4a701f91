/*
 * Paints a solid background for a live wallpaper. When the wallpaper surface is created, drawFrame
 * locks the surface canvas, fills it with the tutorial_blue color resource read through the owning
 * LiveWallpaper service, and posts it back. The other lifecycle, offset and touch callbacks only
 * forward to the base engine or do nothing, so the frame is drawn once per created surface and is
 * not redrawn on visibility or size changes.
 */
package jp.obtenor.app.ccpl.livewallpaper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import jp.obtenor.app.widgets.R;

/**
 * Wallpaper engine that fills the surface with a solid background color
 * once the surface has been created.
 */
class LiveWallpaperEngine extends WallpaperService.Engine {

    final LiveWallpaper wallpaper;
	private final Paint paint = new Paint();

    LiveWallpaperEngine(LiveWallpaper wallpaper) {
        // An engine is an inner class of WallpaperService, so its superclass constructor has to be
        // called through the owning service instance, and that call must come before any other
        // statement.
        wallpaper.super();
        this.wallpaper = wallpaper;
        this.paint.setColor(Color.WHITE);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(2f);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
                                 int height) {
        super.onSurfaceChanged(holder, format, width, height);
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
        // A surface now exists that can be locked, and this is the only place in the engine that
        // starts drawing.
        drawFrame();
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset,
                                 float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
    }

    /*
     * Draws a single frame onto the surface, if a canvas can be locked.
     */
    void drawFrame() {
        final SurfaceHolder holder = getSurfaceHolder();

        Canvas c = null;
        try {
            // lockCanvas can return null when the surface is not ready, so both drawing and
            // posting are guarded on c.
            c = holder.lockCanvas();
            if (c != null) {
                this.drawBackground(c);
            }
        } finally {
            // Posting from finally releases the locked canvas even if drawing throws, so the
            // surface does not stay locked.
            if (c != null)
                holder.unlockCanvasAndPost(c);
        }
    }

    void drawBackground(Canvas c) {
        // The save/restore pair keeps any canvas state change made while drawing the background
        // from carrying over to later drawing on the same canvas.
        c.save();
        c.drawColor(this.wallpaper.getResources().getColor(R.color.tutorial_blue));
        c.restore();
    }
}
