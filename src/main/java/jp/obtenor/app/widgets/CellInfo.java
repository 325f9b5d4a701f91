/*
 * Describes one item on the grid: its view, cell position, span and rank.
 */
package jp.obtenor.app.widgets;

import android.view.View;

final class CellInfo {

    View view;
    int x;
    int y;
    int spanX;
    int spanY;
    int rank;

    CellInfo() {
        // A position of -1 means no cell has been assigned yet. toString prints only the view's
        // class and the two coordinates.
        x = -1;
        y = -1;
    }

    @Override
    public String toString() {
        return (new StringBuilder())
                .append("Cell[view=")
                .append(view != null ? ((Object) (view.getClass())) : "null")
                .append(", x=")
                .append(x)
                .append(", y=")
                .append(y)
                .append("]").toString();
    }
}
