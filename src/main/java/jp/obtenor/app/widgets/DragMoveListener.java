/*
 * Runs as a dragged item moves over the workspace. It finds the nearest cell for the drag point,
 * asks the reorder helper where the item can go, and shows a placement preview. It writes shared
 * workspace state that other drag code reads: targetCell, lastTargetX and lastTargetY, and the
 * drag mode.
 */
package jp.obtenor.app.widgets;

import android.view.View;

class DragMoveListener implements ItemCallback {
        final Workspace workspace;

        public DragMoveListener(Workspace workspace, float[] point, int cellX, int cellY, int spanX,
				int spanY, DragView dragView, View view) {
			this.workspace = workspace;
			this.position = point;
			this.cellX = cellX;
			this.cellY = cellY;
			this.spanX = spanX;
			this.spanY = spanY;
			this.view = view;
			this.dropTarget = dragView;
		}

		float[] position;
        int cellX;
        int cellY;
        int spanX;
        int spanY;
        View view;
        DragView dropTarget;

        @Override
        public void accept(ThemeItem item) {
            // findPlacement fills this with the span it actually grants, which differs from the
            // requested span when the item has to be resized.
            int[] dep = new int[2];
            
            workspace.targetCell = workspace.computeTargetCell((int)workspace.dragPoint[0], (int)workspace.dragPoint[1], 
        			spanX, spanY, workspace.reorderHelper, workspace.targetCell);
            
            // Records the nearest cell before findPlacement may move the target somewhere else.
            workspace.lastTargetX = workspace.targetCell[0];
            workspace.lastTargetY = workspace.targetCell[1];
            
            workspace.targetCell = workspace.reorderHelper.findPlacement((int)workspace.dragPoint[0], (int)workspace.dragPoint[1], 
                    cellX, cellY, spanX, spanY, view, 
                    workspace.targetCell, dep, 0,
                    workspace.occupied);
            
            // A negative coordinate means no placement was found, so the helper's pending reorder
            // is cleared; otherwise drag mode 3 is set.
            if (workspace.targetCell[0] >= 0 && workspace.targetCell[1] >= 0) {
                workspace.setDragMode(3);
            } else {
                workspace.reorderHelper.clear();
            }

            // For example, a 2x2 item granted 2x1 makes dep differ from the span, so the preview
            // is drawn as a resize.
            boolean resize = dep[0] != spanX || dep[1] != spanY;
            workspace.reorderHelper.showPreview(view, workspace.dragOutline, (int)workspace.dragPoint[0], (int)workspace.dragPoint[1], 
                    workspace.targetCell[0], workspace.targetCell[1], dep[0], dep[1], 
                    resize, dropTarget.getOffsetX(), dropTarget.getOffsetY());
        }
    }
