/*
 * A TextView that serves as a base drop target, implementing the drag and drop-target callbacks
 * mostly as no-ops. It accepts no drop and reports drop support only through the public
 * dropEnabled flag. A hovering item's paint is set to hoverColor on exit and reset to 0 when the
 * drag ends. Its hit rectangle reaches dragPadding below the view. setLauncher must be called
 * before getDropTargetRect or getLocationInDragLayer, because both read positions from the
 * launcher's drag layer.
 */
package jp.obtenor.app.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class ButtonDropTarget extends TextView
  implements DragListener, DropTargetHandler
{
  /**
   * Public and unset by this class, so drops stay disabled until other code sets the flag.
   */
  public boolean dropEnabled;
  boolean active;
  protected final int transitionDuration;
  protected Launcher launcher;
  /**
   * Starts at 0, which is the same value onDragEnd writes, so by default exiting and ending leave
   * the same paint color.
   */
  protected int hoverColor = 0;
  protected SearchDropTargetBar searchBar;
  private int dragPadding;

  public ButtonDropTarget(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public ButtonDropTarget(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    Resources resources = getResources();
    this.transitionDuration = resources.getInteger(R.integer.config_dropTargetBgTransitionDuration);
    this.dragPadding = resources.getDimensionPixelSize(R.dimen.drop_target_drag_padding);
  }

  void setLauncher(Launcher launcher)
  {
    this.launcher = launcher;
  }

  @Override
  public boolean acceptDrop(AppItemInfo itemInfo)
  {
    return false;
  }

  public void setSearchBar(SearchDropTargetBar searchBar)
  {
    this.searchBar = searchBar;
  }

  protected Drawable getFirstCompoundDrawable()
  {
    Drawable[] drawables = getCompoundDrawables();
    // getCompoundDrawables orders left, top, right, bottom; the first non-null one wins, and null
    // means none is set.
    for (int i = 0; i < drawables.length; i++)
    {
      Drawable drawable = drawables[i];
      if (drawable != null)
        return drawable;
    }
    return null;
  }

  @Override
  public boolean isDropEnabled()
  {
    return this.dropEnabled;
  }

  @Override
  public void onDragEnter(AppItemInfo itemInfo)
  {
  }

  @Override
  public void onDragExit(AppItemInfo itemInfo)
  {
    itemInfo.paint.setColor(this.hoverColor);
  }

  @Override
  public void onDragOver(AppItemInfo itemInfo, int x, int y, PointF velocity)
  {
  }

  @Override
  public void onDragStart(AppItemInfo itemInfo)
  {
  }

  @Override
  public void onDrop(DragCallbacks source, Object info, int action)
  {
  }

  @Override
  public void onDragEnd(AppItemInfo itemInfo)
  {
    itemInfo.paint.setColor(0);
  }

  @Override
  public DropTargetHandler getFurthestHitTarget(AppItemInfo itemInfo)
  {
    return null;
  }

  @Override
  public void onFlingToDelete()
  {
  }

  @Override
  public void onDragDrop(DragCallbacks source, Object info, int dragAction)
  {
  }

  @Override
  public void cancelAutoHide()
  {
  }

  @Override
  public void getHitRect(Rect outRect)
  {
    super.getHitRect(outRect);
    // Only the bottom edge grows, so a drag just below the visible view still counts as a hit.
    outRect.bottom += this.dragPadding;
  }

  Rect getDropTargetRect(int viewWidth, int viewHeight, int drawableWidth, int drawableHeight)
  {
    DragLayer dragLayer = this.launcher.getDragLayer();
    Rect rect = new Rect();
    dragLayer.getDescendantRectRelativeToSelf(this, rect);
    rect.left += getPaddingLeft();
    // The drawable is first centered vertically within the measured height and placed at the left
    // padding. Example: view at (100,50), paddingLeft 8, height 60 and a 40×40 drawable give
    // (108,60,148,100).
    rect.top += (-drawableHeight + getMeasuredHeight()) / 2;
    rect.set(rect.left, rect.top, rect.left + drawableWidth, drawableHeight + rect.top);
    // A further shift back by half the size difference follows, with integer division. With
    // viewWidth 200 and viewHeight 60, the example moves by (−80,−10) to (28,50,68,90).
    rect.offset(-(-drawableWidth + viewWidth) / 2, -(-drawableHeight + viewHeight) / 2);
    return rect;
  }

  @Override
  public void getLocationInDragLayer(int[] location)
  {
    this.launcher.getDragLayer().getLocationInDragLayer(this, location);
  }
}
