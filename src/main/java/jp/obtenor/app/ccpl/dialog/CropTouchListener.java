/*
 * Turns touches on the crop frame into resizing or moving it, and keeps all drag state in fields
 * of the crop activity. A down touch reads the frame's rectangle and picks a mode: near an edge
 * the frame resizes about its centre, further inside it moves. Move events then pass the new
 * geometry to setFrame, and up or cancel returns to idle. No touch is handled while the activity
 * is busy.
 */
package jp.obtenor.app.ccpl.dialog;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

class CropTouchListener implements View.OnTouchListener {

    final CropImageActivity cropActivity;

    CropTouchListener(CropImageActivity activity) {
        cropActivity = activity;
    }

    // dragMode: 0 = idle, 1 = resizing the frame, 2 = moving the frame
    public boolean onTouch(View v, MotionEvent event) {
        if (cropActivity.busy)
            return false;

        float eventX = event.getX();
        float eventY = event.getY();
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        boolean handled = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (cropActivity.dragMode == 0) {
                    // A touch within edgeRange of the frame's edges resizes the frame around its
                    // centre; a touch further inside moves the frame.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cropActivity.cropFrame.getLayoutParams();
                    // Both drag modes work from frameRect as it is set here, so it is refreshed
                    // from the frame's margins and measured size at every down touch.
                    cropActivity.frameRect.left = params.leftMargin;
                    cropActivity.frameRect.top = params.topMargin;
                    cropActivity.frameRect.right = cropActivity.frameRect.left + cropActivity.cropFrame.getWidth();
                    cropActivity.frameRect.bottom = cropActivity.frameRect.top + cropActivity.cropFrame.getHeight();
                    // eventX and eventY are relative to the frame, so the four tests measure the
                    // distance to each edge. With edgeRange 40 and a frame 300 wide, x = 20 or x =
                    // 270 starts a resize, while x = 150 with y in the middle of the frame starts
                    // a move.
                    if (eventX < cropActivity.edgeRange
                            || cropActivity.frameRect.width() - eventX < cropActivity.edgeRange
                            || eventY < cropActivity.edgeRange
                            || cropActivity.frameRect.height() - eventY < cropActivity.edgeRange) {
                        cropActivity.dragMode = 1;
                        // rawX - eventX is the frame's left edge on screen, so the centre is in
                        // screen coordinates. startDistance, the touch's distance from that
                        // centre, is the scale reference for later moves.
                        cropActivity.centerX = rawX - eventX + cropActivity.cropFrame.getWidth()/2;
                        cropActivity.centerY = rawY - eventY + cropActivity.cropFrame.getHeight()/2;
                        cropActivity.startDistance = (float) Math.sqrt(
                                Math.pow(rawX-cropActivity.centerX, 2.0)
                                + Math.pow(rawY-cropActivity.centerY, 2.0));
                    } else {
                        cropActivity.dragMode = 2;
                        cropActivity.startRawX = rawX;
                        cropActivity.startRawY = rawY;
                    }
                    handled = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (cropActivity.dragMode == 1) {
                    float distance = (float) Math.sqrt(
                            Math.pow(rawX-cropActivity.centerX, 2.0)
                            + Math.pow(rawY-cropActivity.centerY, 2.0));
                    // The floor of twice edgeRange keeps the frame from shrinking to nothing.
                    if (distance < cropActivity.edgeRange*2)
                        distance = cropActivity.edgeRange*2;
                    int newWidth, newHeight;
                    // The longer side scales by distance/startDistance, and the other side follows
                    // from aspectRatio with rounding. Width 300, startDistance 150, distance 200
                    // and ratio 1.5 give 400 by 267.
                    if (cropActivity.aspectRatio >= 1) {
                        newWidth = (int) (distance*cropActivity.frameRect.width()/cropActivity.startDistance + 0.5);
                        newHeight = (int) (newWidth/cropActivity.aspectRatio + 0.5);
                    } else {
                        newHeight = (int) (distance*cropActivity.frameRect.height()/cropActivity.startDistance + 0.5);
                        newWidth = (int) (newHeight*cropActivity.aspectRatio + 0.5);
                    }
                    if (newWidth > cropActivity.limitRect.width()) {
                        newWidth = (int) cropActivity.limitRect.width();
                        newHeight = (int) (newWidth/cropActivity.aspectRatio + 0.5);
                    }
                    // This check runs after the width clamp, so a height recomputed there is still
                    // checked.
                    if (newHeight > cropActivity.limitRect.height()) {
                        newHeight = (int) cropActivity.limitRect.height();
                        newWidth = (int) (newHeight*cropActivity.aspectRatio + 0.5);
                    }
                    // The new left and top keep the frame's centre at frameRect's centre.
                    cropActivity.setFrame((cropActivity.frameRect.left + cropActivity.frameRect.right)/2 - newWidth/2,
                            (cropActivity.frameRect.top + cropActivity.frameRect.bottom)/2 - newHeight/2,
                            newWidth, newHeight);
                    handled = true;
                } else if (cropActivity.dragMode == 2) {
                    // The frame moves by the raw offset since the down touch, rounded by adding
                    // 0.5 before truncation, and its size stays the same.
                    cropActivity.setFrame(cropActivity.frameRect.left + (int) (rawX+0.5 - cropActivity.startRawX),
                            cropActivity.frameRect.top + (int) (rawY+0.5 - cropActivity.startRawY),
                            cropActivity.frameRect.width(), cropActivity.frameRect.height());
                    handled = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up or cancel ends any drag, and an up with no drag in progress returns false.
                if (cropActivity.dragMode != 0) {
                    cropActivity.dragMode = 0;
                    handled = true;
                }
                break;
        }
        return handled;
    }
}
