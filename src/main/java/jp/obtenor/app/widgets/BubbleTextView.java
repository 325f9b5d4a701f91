/*
 * Shows one launcher icon as a composite view made of an icon image, a title, an unread-count
 * badge and an install marker, sized and styled from the home-screen preferences. applyItemInfo
 * binds a ShortcutResult: it scales the icon, sets the title, decides on a badge from unread
 * counts, then decides on the install marker. Touch and focus changes create or drop
 * pressedOrFocusedBitmap, an offscreen copy of the view with a glow drawn around it. Each change
 * is reported through notifyParentOfPress to the CellLayout above an ItemContainer parent, which
 * gets this view while the bitmap exists and null otherwise. A LongPressChecker is posted on
 * touch-down and cancelled on up, cancel, or cancelLongPress.
 */
package jp.obtenor.app.widgets;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.preferences.HomescreenPreferences;
import jp.obtenor.app.ccpl.preferences.IconPreferences;
import jp.obtenor.app.ccpl.preferences.SettingsPreferences;
import jp.obtenor.app.ccpl.unreadcount.UnreadCountManager;
import jp.obtenor.app.ccpl.store.LauncherUtils;
import jp.obtenor.app.ccpl.widget.ResizeMode;

public class BubbleTextView extends RelativeLayout
{
  /**
   * −1 never matches a real alpha, so the first onSetAlpha call always reaches the superclass.
   */
  private int lastAlpha = -1;
  private final PressedBackgroundHelper pressedBackgroundHelper = new PressedBackgroundHelper();
  private final Canvas scratchCanvas = new Canvas();
  private final Rect drawingRect = new Rect();

  /**
   * Non-null exactly while the view should look pressed or focused. Its nullness is the signal
   * notifyParentOfPress sends upward.
   */
  private Bitmap pressedOrFocusedBitmap;
  private Drawable backgroundDrawable;
  /**
   * When true, drawableStateChanged keeps the pressed bitmap after the press ends;
   * setStayPressed(false) drops it.
   */
  private boolean stayPressed;
  /**
   * Records whether ACTION_DOWN already reported the press, so drawableStateChanged does not
   * report it a second time.
   */
  private boolean pressedByTouch;
  private LongPressChecker pressHelper;
  private TextView titleTextView;
  private ImageView iconView;
  private ImageView installImageView;
  private int normalOutlineColor;
  private int focusOutlineColor;
  private TextView badgeView;
  private int pressedOutlineColor;
  private Bitmap iconBitmap;
  private int focusedOutlineColor;

  public BubbleTextView(Context context)
  {
    super(context);
    initViews(context);
  }

  public BubbleTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initViews(context);
  }

  public BubbleTextView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initViews(context);
  }

  protected void initViews(Context context){
    Resources resources = getContext().getResources();

    LayoutInflater.from(context).inflate(R.layout.bubbletext_composite_view, this, true);
    this.iconView = ((ImageView)findViewById(R.id.icon_image));
    RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams)this.iconView.getLayoutParams();

    // The icon box gets a fixed square size from preferences here; applyIconSize may change it
    // later for each item.
    int size = HomescreenPreferences.getIconSizePixels(getContext());
    DebugLog.log("iconsize", String.valueOf(size));
    this.iconView.setScaleType(ScaleType.FIT_CENTER);
    iconParams.height = size;
    iconParams.width = size;
    this.iconView.setLayoutParams(iconParams);
    this.titleTextView = ((TextView)findViewById(R.id.icon_text));

    float textSize;
    // A negative stored size means none has been chosen, so the default dimension is used.
    if (HomescreenPreferences.getIconTextSize(getContext()) < 0) textSize=resources.getDimension(R.dimen.workspace_icon_text_size);
    else textSize= HomescreenPreferences.getIconTextSize(getContext());

    // Sizes equal to one of the three older dimensions are mapped to their current counterparts,
    // and any other value is kept. Because the result is saved straight back, an old stored value
    // is rewritten on the first construction after the change.
    if (textSize==resources.getDimension(R.dimen.workspace_icon_text_size_small_old)
        ) textSize=resources.getDimension(R.dimen.workspace_icon_text_size_small);
    else  if (textSize==resources.getDimension(R.dimen.workspace_icon_text_size_old)
        ) textSize=resources.getDimension(R.dimen.workspace_icon_text_size);
    else if (textSize==resources.getDimension(R.dimen.workspace_icon_text_size_large_old)
        ) textSize=resources.getDimension(R.dimen.workspace_icon_text_size_large);

    SettingsPreferences.savePreference(context, "jp.obtenor.app.ccpl.icon_text_size", textSize);
    this.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    titleTextView.setTextColor(HomescreenPreferences.getIconTextColor(getContext()));
    this.badgeView = ((TextView)findViewById(R.id.badge_view));
    pressHelper = new LongPressChecker(this);
    this.backgroundDrawable = getBackground();

    // All four outline colors are white, so the focus and touch bitmaps end up drawn in the same
    // colors.
    int backColor = resources.getColor(android.R.color.white);
    focusedOutlineColor = backColor;
    pressedOutlineColor = backColor;
    focusOutlineColor = backColor;
    normalOutlineColor = backColor;

    titleTextView.setShadowLayer(2, 1, 2, 0xBB000000);
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)titleTextView.getLayoutParams();

    this.installImageView = ((ImageView)findViewById(R.id.install_image));
  }

  public void applyItemInfo(ShortcutResult shortcutResult, IconCache iconCache)
  {
    applyItemInfoWithIndex(shortcutResult, iconCache, 0);
  }

  public void applyItemInfoWithIndex(ShortcutResult shortcutResult, IconCache iconCache, int recyleIndex)
  {
    // The icon is fetched first, because applyIconSize rescales this field before setImageBitmap
    // shows it.
    this.iconBitmap = shortcutResult.getIcon(iconCache);
    applyIconSize(shortcutResult);
    this.iconView.setImageBitmap(this.iconBitmap);
    this.titleTextView.setText(shortcutResult.title);
    setTag(shortcutResult);
    // The badge stays hidden unless a branch below finds a positive unread count.
    // shortcutResult.intent must be non-null once badges are enabled, and updateInstallImage needs
    // it in every case.
    boolean hasBadge = false;
    if(BadgeStyle.getInstance(getContext()).isBadgeVisible()){
      Intent intent = shortcutResult.intent;
      ComponentName comp = intent.getComponent();

      if((shortcutResult.itemType == 0
          || shortcutResult.itemType == 1)
          && Intent.ACTION_MAIN.equals(intent.getAction())
          && comp != null) {

        // itemId is overwritten with the unread count. A badge needs both an unread flag for the
        // component key and a count above zero.
        shortcutResult.itemId = UnreadCountManager.getInstance(getContext()).getCount(comp);
        hasBadge = UnreadCountManager.getInstance(getContext())
            .hasUnreadForComponent(shortcutResult.getComponentKey())
            && shortcutResult.itemId > 0;
      } else if((shortcutResult.itemType == 1)
          && intent.getAction() != null
          && intent.getAction().startsWith("jp.obtenor.app.ccpl.ACTION_THEMER_ACTION")
          && comp != null) {

        String actionName = intent.getStringExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME");
        shortcutResult.itemId = UnreadCountManager.getInstance(getContext()).getCountForAction(actionName);
        hasBadge = UnreadCountManager.getInstance(getContext()).hasUnreadForAction(actionName) && shortcutResult.itemId > 0;
      }
    }

    if(hasBadge){
      // recyleIndex is passed through to BadgeStyle; applyItemInfo always passes 0.
      BadgeStyle.getInstance(getContext()).applyBadge(this.badgeView,R.id.icon_image,
          recyleIndex);
      this.badgeView.setText(BadgeStyle.getInstance(getContext()).formatCount(shortcutResult.itemId));
      this.badgeView.setVisibility(View.VISIBLE);
    }else{
      this.badgeView.setVisibility(View.GONE);
    }

    updateInstallImage(shortcutResult);
  }

  public void setTextVisible(int visible)
  {
    titleTextView.setVisibility(visible);
  }

  public void applyIconSize(ShortcutResult shortcutResult){
    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)iconView.getLayoutParams();

    // In global mode the bitmap is rescaled to the preferred square size and the view is fixed to
    // that size. With no bitmap, nothing changes at all.
    if(IconPreferences.isIconSettingsApplyGlobal(getContext())){
      int size = HomescreenPreferences.getIconSizePixels(getContext());
      if(iconBitmap != null){
        iconBitmap = Bitmap.createScaledBitmap(this.iconBitmap, size, size, true);
        this.iconView.setScaleType(ScaleType.FIT_CENTER);
        this.iconView.setMaxWidth(size);
        this.iconView.setMaxHeight(size);

        param.height = size;
        param.width = size;
        iconView.setLayoutParams(param);
      }
    } else {
      ResizeMode resizeMode = shortcutResult.iconStyle.getResizeMode();
      // FILL lets the icon stretch to the parent with no maximum. STANDARD scales to the preferred
      // size and wraps content within that maximum. Any other mode leaves the view as it was.
      if(resizeMode == ResizeMode.FILL){
        this.iconView.setScaleType(ScaleType.FIT_CENTER);
        this.iconView.setMaxHeight(Integer.MAX_VALUE);
        this.iconView.setMaxWidth(Integer.MAX_VALUE);

        param.height = ViewGroup.LayoutParams.MATCH_PARENT;
        param.width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.iconView.setLayoutParams(param);
      } else if(resizeMode == ResizeMode.STANDARD){
        int size = HomescreenPreferences.getIconSizePixels(getContext());
        if(iconBitmap != null){
          iconBitmap = Bitmap.createScaledBitmap(this.iconBitmap, size, size, true);
        }
        this.iconView.setScaleType(ScaleType.FIT_CENTER);
        this.iconView.setMaxWidth(size);
        this.iconView.setMaxHeight(size);

        param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        param.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.iconView.setLayoutParams(param);
      }
    }
  }

  @Override
  protected boolean verifyDrawable(Drawable drawable)
  {
    // The background kept from initViews is declared as this view's own drawable, so its
    // invalidations redraw the view.
    return (drawable == this.backgroundDrawable) || (super.verifyDrawable(drawable));
  }

  @Override
  protected void drawableStateChanged()
  {
    boolean dPressed = false;
    // A pressed state already reported by ACTION_DOWN is skipped. A press from another source, for
    // example a delayed press inside a scrolling parent, is reported here.
    if(isPressed()){
      if(pressedByTouch){
        // Do nothing we already handled it @ ACTION_DOWN
      }else{
        notifyParentOfPress();
      }
    }else{
      // True when no bitmap existed before this change; it is compared below against the state
      // after the change.
      boolean oldPressed = pressedOrFocusedBitmap == null;

      if (!stayPressed) {
        pressedOrFocusedBitmap = null;
      }

      // Focus always rebuilds a fresh bitmap, even over a kept one, and clears stayPressed.
      if (isFocused()) {
        pressedOrFocusedBitmap = createPressedBitmap(scratchCanvas, focusOutlineColor, normalOutlineColor);
        stayPressed = false;
        notifyParentOfPress();
      }

      dPressed = this.pressedOrFocusedBitmap == null;

      // Reports only the change from showing a bitmap to showing none, so the parent stops drawing
      // the highlight.
      if ((!oldPressed) && (dPressed)) {
        notifyParentOfPress();
      }
    }


    Drawable cd = this.backgroundDrawable;
    // The state is forwarded by hand to the stored background, because verifyDrawable registers it
    // as this view's own drawable.
    if ((cd != null) && (cd.isStateful()))
      cd.setState(getDrawableState());
    super.drawableStateChanged();
  }

  private void drawScaledForPress(Canvas canvas, int padding) {
    Rect childRect = this.drawingRect;
    getDrawingRect(childRect);
    canvas.save();
    float scaleX = getScaleX();
    float scaleY = getScaleY();
    // The pivot is the center of the enlarged bitmap. Integer division applies: width 100 and
    // padding 10 give 55.
    canvas.scale(scaleX, scaleY, (getWidth() + padding) / 2, (getHeight() + padding) / 2);
    // Shifting by half the padding centers the view inside the bitmap. With padding 10, content
    // starts at (5,5), which is the offset getPressedOrFocusedBackgroundPadding reports.
    canvas.translate(-getScrollX() + padding / 2, -getScrollY() + padding / 2);
    canvas.clipRect(childRect, Region.Op.REPLACE);
    draw(canvas);
    canvas.restore();
  }

  private Bitmap createPressedBitmap(Canvas canvas, int color, int glowColor){
    int padding = PressedBackgroundHelper.padding;
    int width= getWidth();
    int height=getHeight();

    // The bitmap is larger than the view by padding in each dimension. Example: a 100×120 view
    // with padding 10 gives 110×130.
    Bitmap b = Bitmap.createBitmap(width+padding, height+padding, Bitmap.Config.ARGB_8888);
    canvas.setBitmap(b);
    drawScaledForPress(canvas, padding);
    pressedBackgroundHelper.drawPressedBackground(b, canvas, glowColor, color);
    // The shared scratch canvas is detached so it does not keep drawing into the returned bitmap.
    canvas.setBitmap(null);
    return b;
  }

  @Override
  public boolean onTouchEvent(MotionEvent e)
  {
    // The superclass runs first so that isPressed below reflects the state it has just set for
    // this event.
    boolean handled = super.onTouchEvent(e);
    switch (e.getAction()){
      case MotionEvent.ACTION_DOWN:{
        // A bitmap that already exists, for example a focus bitmap, is reused and not rebuilt.
        if(pressedOrFocusedBitmap == null){
          pressedOrFocusedBitmap =
              createPressedBitmap(scratchCanvas, focusedOutlineColor, pressedOutlineColor);
        }

        if(isPressed()){
          // Only send notification if we are press the view, it's possible we
          // are scrolling instead
          pressedByTouch = true;
          notifyParentOfPress();
        }else{
          pressedByTouch = false;
        }

        pressHelper.postCheck();
        break;
      }
      case MotionEvent.ACTION_UP: //$FALL-THROUGH$
      case MotionEvent.ACTION_CANCEL:
        // A view that is still pressed keeps its bitmap, so a stay-pressed or held state is not
        // cleared on release.
        if(!isPressed()){
          pressedOrFocusedBitmap = null;
        }

        pressHelper.cancelCheck();
        break;

      default:
        break;
    }

    return handled;
  }

  void setStayPressed(boolean stayPressed)
  {
    this.stayPressed = stayPressed;
    // Turning stay-pressed off drops the bitmap at once; turning it on keeps whatever bitmap
    // exists.
    if (!stayPressed) {
      this.pressedOrFocusedBitmap = null;
    }
    notifyParentOfPress();
  }

  void notifyParentOfPress() {
    // Only views inside an ItemContainer report presses. That container's own parent must be a
    // CellLayout, or the cast throws.
    if( getParent() instanceof ItemContainer){
      ItemContainer ic = (ItemContainer) getParent();
      if(ic != null){
        ((CellLayout)ic.getParent()).setPressedIcon(pressedOrFocusedBitmap == null ? null : this);
      }
    }
  }

  void clearPressState()
  {
    pressedOrFocusedBitmap = null;
    notifyParentOfPress();
  }

  Bitmap getPressedBitmap()
  {
    return pressedOrFocusedBitmap;
  }

  int getPressedOrFocusedBackgroundPadding()
  {
    // Half the bitmap padding is the offset at which the view's content sits inside the pressed
    // bitmap.
    return PressedBackgroundHelper.padding / 2;
  }

  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // The background callback is set only while attached and cleared on detach, so the drawable
    // does not keep calling a detached view.
    if (this.backgroundDrawable != null)
      this.backgroundDrawable.setCallback(this);
  }

  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    if (this.backgroundDrawable != null)
      this.backgroundDrawable.setCallback(null);
  }

  @Override
  protected boolean onSetAlpha(int alpha)
  {
    // Returning true tells the framework this view applies the alpha itself; repeated identical
    // values are not passed on.
    if (this.lastAlpha != alpha)
    {
      this.lastAlpha = alpha;
      super.onSetAlpha(alpha);
    }
    return true;
  }

  @Override
  public void cancelLongPress()
  {
    super.cancelLongPress();
    // The pending long-press check is cancelled along with the framework's own long press.
    pressHelper.cancelCheck();
  }

  public void setTextColor(int color)
  {
    this.titleTextView.setTextColor(color);
  }

  public Drawable getIconDrawable()
  {
    return this.iconView.getDrawable();
  }

  public void setPlacement(Object info, int x, int y, int spanX, int spanY)
  {
  }

  public TextView getBadgeView() {
    return badgeView;
  }

  public void updateInstallImage(ShortcutResult info) {
    // The marker is hidden first, so a recycled view loses any marker from its previous item
    // unless a check below shows it again.
    this.installImageView.setVisibility(View.GONE);
    if(info.intent.getAction() != null
        && info.intent.getAction().startsWith("jp.obtenor.app.ccpl.ACTION_THEMER_ACTION")
        && info.intent.hasExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME")
        && info.intent.getStringExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME").startsWith("ccpl_action_alliance_app")
    ){
      // The stored preference text for the action name is parsed as a component. A value with no
      // "/" gives null, and then no marker is shown.
      ComponentName comp = ComponentName.unflattenFromString(
          ThemerPrefs.getPrefText(info.intent.getStringExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME")));
      if(comp != null && !IntentUtil.isPackageInstalled(getContext(), comp.getPackageName())){
        installImageView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params =
            new RelativeLayout.LayoutParams(
              RelativeLayout.LayoutParams.MATCH_PARENT,
              RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Full width, aligned to the icon's top edge; the second check uses the same placement.
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.icon_image);
        installImageView.setLayoutParams(params);
      }
    }
    // This check runs after the first one, so either check can show the marker on its own.
    if(info.intent.hasExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME")
        && info.intent.getStringExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME").equals("ccpl_action_cocoppa")){
      if(!LauncherUtils.isCocoppaInstalled()){
        installImageView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params =
            new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.icon_image);
        installImageView.setLayoutParams(params);
      }
    }
  }

  private int getInstallImageMargin() {
    int margin = 0;
    // Chooses a badge margin by the exact preferred icon size: 46 gives small, 54 gives middle,
    // and any other size gives large.
    switch (HomescreenPreferences.getIconSizePixels(getContext())) {
      case 46:
        margin = getContext().getResources().getDimensionPixelSize(R.dimen.badge_margin_small);
        break;
      case 54:
        margin = getContext().getResources().getDimensionPixelSize(R.dimen.badge_margin_middle);
        break;
      default:
        margin = getContext().getResources().getDimensionPixelSize(R.dimen.badge_margin_large);
        break;
    }
    return margin;
  }
}
