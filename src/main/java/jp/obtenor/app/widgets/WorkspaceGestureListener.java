/*
 * Workspace gesture listener that leaves scrolls to the default handling and turns double taps
 * into the launcher's double-tap action. A double tap acts only when the launcher is unlocked and
 * at least 500 ms have passed since its last recorded tap; a last tap 300 ms ago, for example, is
 * ignored. onDoubleTap always returns true, so the double tap counts as consumed either way.
 */
package jp.obtenor.app.widgets;

import android.view.GestureDetector;
import android.view.MotionEvent;

import jp.obtenor.app.ccpl.log.DebugLog;

class WorkspaceGestureListener extends GestureDetector.SimpleOnGestureListener {
        final Workspace workspace;
        
        WorkspaceGestureListener(Workspace workspace) {
        	super();
        	
			this.workspace = workspace;
		}

		@Override
        public boolean onScroll (MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            float x = e.getX();
            float y = e.getY();
            long durationSinceTouch = System.currentTimeMillis()-workspace.launcher.getLastTapTime();
            DebugLog.log("Launcher", "GestureListener onDoubleTap: interval=" + durationSinceTouch + "x=" + x + " ; y=" + y);
            
            if (!workspace.launcher.isLocked()) {
                if (durationSinceTouch >= 500) {
                    DoubleTapHandler.handle(workspace.launcher);
                }
            }
            return true;
        }
    }
