/*
 * Starts dragging an item out of a cell layout. It creates the workspace's shared drag controller
 * on first use, gives it the item's cell, span and layout, and begins the drag. It then hands the
 * controller to the layout, marks the drag origin, and sets drag mode 1.
 */
package jp.obtenor.app.widgets;

class DragStartListener implements ItemCallback {
        final Workspace workspace;

        public DragStartListener(Workspace workspace, CellLayout layout, int cellX, int cellY,
				int spanX, int spanY) {
			this.workspace = workspace;
			this.layout = layout;
			this.cellX = cellX;
			this.cellY = cellY;
			this.spanX = spanX;
			this.spanY = spanY;
		}

		CellLayout layout;
        int cellX;
        int cellY;
        int spanX;
        int spanY;
        
		@Override
        public void accept(ThemeItem item) {
            // Created only once; later drags reuse the same controller.
            if (workspace.dragController == null)
                workspace.dragController = new WorkspaceItemDrag(workspace.launcher, null);

            workspace.dragController.setCellSpan(cellX, cellY, spanX, spanY);
            workspace.dragController.setLayout(layout);
            workspace.dragController.begin();
            layout.startDrag(workspace.dragController);
            layout.markDragOrigin();
            workspace.setDragMode(1);
        }
    }
