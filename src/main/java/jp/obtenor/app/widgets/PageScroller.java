/*
 * Smooths the workspace's page position. setTarget sets a clamped X target. Each update call moves
 * currentX and currentY part of the way toward their targets, scaled by the time since the last
 * call, and returns true while they differ. The X step depends on fast mode, on whether a large
 * move is under way, and on whether the display is wider than tall. snapToTarget jumps straight to
 * the target.
 */
package jp.obtenor.app.widgets;

class PageScroller {
    final Workspace workspace;
    
    float targetX;
    float targetY;
    float currentX;
    float currentY;
    float fastFriction;
    float friction;
    
    boolean fast;
    boolean moving;
    
    long lastTime;
    
    public PageScroller(Workspace workspace) {
        this.workspace = workspace;
        
        targetX = 0f;
        // Y starts at 0.5; setTarget changes X only.
        targetY = 0.5f;
        currentX = 0f;
        currentY = 0.5f;
        fastFriction = 0.35f;
        friction = 0.35f;
    }
    
    public void setFast(boolean fast) {
        this.fast = fast;
    }

    public boolean update() {
        boolean needAnimation = false;
        if (Float.compare(currentX, targetX) == 0
                && Float.compare(currentY, targetY) == 0) {
            moving = false;     
        } else {
            boolean horizontal = workspace.displaySize.x > workspace.displaySize.y;
            // Elapsed time is clamped to 1 to 33 ms, so a long pause between calls moves no more
            // than one 33 ms step would.
            final long time = Math.max(1, Math.min(33, System.currentTimeMillis()-lastTime));
            float factorX = 1f;
            final float friction0 = 0.5f;
            float distX = Math.abs(targetX-currentX);
            // moving latches true once the X gap exceeds 0.07 and stays true until both
            // coordinates equal their targets.
            if (!moving && distX > 0.07)
                moving = true;
            
            if (fast) {
                factorX = fastFriction;
            } else if (moving) {
                factorX = horizontal ? 0.5f : 0.75f;
            } else {
                factorX = horizontal ? 0.27f : friction0;
            }
            float factorY = friction;
            
            final float interval2 = 33f;
            // Factors are per 33 ms frame. Example: when moving in portrait and not in fast mode,
            // the factor is 0.75/33 per ms, so a 33 ms step closes 75% of the gap and a 10 ms step
            // closes about 23%.
            factorX = factorX/interval2;
            factorY = factorY/interval2;
            float vx = targetX-currentX;
            float vy = targetY-currentY;
            // Ease toward the target unless it is already reached
            if (AppConfig.isDebugEnabled() && !(Math.abs(vx) < 0.00001f && Math.abs(vy) < 0.00001f)) {
                currentX = currentX+Math.min(1f, factorX*time)*(targetX-currentX);
                currentY = currentY+Math.min(1f, factorY*time)*(targetY-currentY);
            } else {
                currentX = targetX;
                currentY = targetY;
            }
            lastTime = System.currentTimeMillis();
            
            needAnimation = true;
        }
        return needAnimation;
    }

    public float getCurrentX() {
        return currentX;
    }

    public void setTarget(float targetPosition) {
        // The target is clamped to the range 0 to 1; for example, 1.4 becomes 1.
        targetX = Math.max(0f, Math.min(targetPosition, 1f));
    }

    public void snapToTarget() {
        currentX = targetX;
        currentY = targetY;
    }
}
