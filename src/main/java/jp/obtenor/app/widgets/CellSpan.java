/*
 * Holds a cell origin and span in a CellLayout; these are the values stored in
 * ItemConfiguration.occupied.
 */
package jp.obtenor.app.widgets;

class CellSpan {

    final CellLayout layout;
    int spanX;
    int spanY;
    int x;
    int y;

    public CellSpan(CellLayout layout, int originX, int originY, int spanX, int spanY) {
        this.layout = layout;
        x = originX;
        y = originY;
        this.spanX = spanX;
        this.spanY = spanY;
    }
}
