package jp.obtenor.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.view.ViewGroup;

/**
 * Cell position and span of a child in a cell grid, plus the pixel x/y that computeLayout derives
 * from them.
 */
public class CellLayout$LayoutParams extends ViewGroup.MarginLayoutParams
{
  public boolean canReorder = true;

  @ViewDebug.ExportedProperty
  public int cellHSpan;

  @ViewDebug.ExportedProperty
  public int cellVSpan;

  @ViewDebug.ExportedProperty
  public int cellX;

  @ViewDebug.ExportedProperty
  public int cellY;
  boolean dropped;
  public boolean isLockedToGrid = true;
  public int tempCellX;
  public int tempCellY;
  public boolean useTempCoords;

  @ViewDebug.ExportedProperty
  int x;

  @ViewDebug.ExportedProperty
  int y;

  public CellLayout$LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan)
  {
    // -1 is MATCH_PARENT for both dimensions.
    super(-1, -1);
    this.cellX = cellX;
    this.cellY = cellY;
    this.cellHSpan = cellHSpan;
    this.cellVSpan = cellVSpan;
  }

  public CellLayout$LayoutParams(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.cellHSpan = 1;
    this.cellVSpan = 1;
  }

  public CellLayout$LayoutParams(ViewGroup.LayoutParams source)
  {
    super(source);
    this.cellHSpan = 1;
    this.cellVSpan = 1;
  }

  public void computeLayout(int cellWidth, int cellHeight, int widthGap, int heightGap, int mode, int horizontalSpacing, int verticalSpacing, int x, int y)
  {
    // When canReorder is false, the size and position are left as they were.
    if (!this.canReorder) {
      return;
    }

    int hSpan = this.cellHSpan;
    int vSpan = this.cellVSpan;
    int posX = this.useTempCoords ? this.tempCellX : this.cellX;
    int posY = this.useTempCoords ? this.tempCellY : this.cellY;

    // Spans include the gaps between cells, minus the margins. A span of 2 with cell 100, gap 10
    // and margins 5+5 gives 200.
    int mWidth = hSpan * cellWidth + (hSpan - 1) * widthGap - this.leftMargin - this.rightMargin;
    int mHeight = vSpan * cellHeight + (vSpan - 1) * heightGap - this.topMargin - this.bottomMargin;
    this.width = mWidth;
    this.height = mHeight;

    // Mode 2 places the item on the cell grid. Other modes spread the spacing evenly over the
    // columns and rows. Mode 1 takes the counts from AppComparators, and every other mode uses 5
    // columns and 1 row. Multiplying before dividing keeps precision: posX 3, spacing 500 and 5
    // columns give 300.
    if (mode==2)
    {
      this.x = (cellWidth + widthGap) * posX + leftMargin;
      this.y = (cellHeight + heightGap) * posY + topMargin;
    }else {
      int columns;
      int rows;
      if (mode==1) {
        columns = AppComparators.getColumnCount();
        rows = AppComparators.getRowCount();

      }else {
        columns = 5;
        rows = 1;
      }

      // a zero column or row count places the item at the origin
      if (columns == 0) {
        this.x = 0;
      } else {
        this.x=(posX * horizontalSpacing * 1 / columns);
      }
      if (rows == 0) {
        this.y = 0;
      } else {
        this.y=(posY * verticalSpacing * 1 / rows);
      }

    }

  }

  @Override
  public String toString()
  {
    return "(" + this.cellX + ", " + this.cellY + ")";
  }
}
