/*
 * Records a candidate arrangement of a CellLayout: a grid size, a cell size, and a map from each
 * placed view to its CellSpan.
 */
package jp.obtenor.app.widgets;

import android.view.View;

import java.util.HashMap;

class ItemConfiguration {

    int cellHeight;
    int cellWidth;
    int countX;
    int countY;
    boolean dirty;
    final CellLayout layout;
    HashMap<View, CellSpan> occupied;

    ItemConfiguration(CellLayout cellLayout) {
        layout = cellLayout;
        occupied = new HashMap<View, CellSpan>();
        dirty = false;
    }

    /**
     * Total number of cells in the grid; for example, 4 by 5 gives 20.
     */
    int getCount() {
        return countX * countY;
    }
}
