package jp.obtenor.app.widgets;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Popup menu shown as a drop-down below an anchor view.
 */
public class DropDownMenu {
	protected final View anchorView;
	private final WindowManager windowManager;
	private View contentView;
	private Drawable background = null;
	int backgroundResId;
	final PopupWindow popupWindow;
	Launcher launcher;

	/**
	 * Construct a new drop-down menu
	 * 
	 * @param anchor
	 *            The view that the menu will be associated with
	 */

	public DropDownMenu(View anchor, int backgroundResId) {
		anchorView = anchor;
		// Only fields assigned before initContent are usable by a subclass override. Subclass
		// fields and constructor bodies are not set yet when it runs.
		popupWindow = new PopupWindow(anchor.getContext());
		this.backgroundResId = backgroundResId;
		popupWindow.setTouchInterceptor(new PopupTouchListener(this));
		windowManager = (WindowManager) anchorView.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		initContent();
	}

	/**
	 * Template method to initialize the popup window content. The implementor
	 * should call {@link #setContentView(View)}.
	 */
	protected void initContent() {
	}

	/**
	 * Called when we are about to show the menu.
	 */
	protected void onShow() {
	}

	/**
	 * Throws unless setContentView has been called. onShow runs before the window is configured,
	 * so subclasses can still change the content.
	 */
	private void prepareWindow() {
		if (contentView == null) {
			throw new IllegalStateException(
					"setContentView was not called with a view to display.");
		}
		onShow();
		// When no background is given, an empty BitmapDrawable is used. PopupWindow needs a
		// background for outside touches and Back to dismiss it.
		if (background == null) {
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		} else {
			popupWindow.setBackgroundDrawable(background);
		}

		popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		// Together with the touch interceptor, this makes outside touches reach PopupTouchListener
		// as ACTION_OUTSIDE.
		popupWindow.setOutsideTouchable(true);

		popupWindow.setContentView(contentView);
	}

	/**
	 * Set the content view.
	 * 
	 * @param root
	 *            the layout for the popup window
	 */
	public void setContentView(View root) {
		contentView = root;
		popupWindow.setContentView(contentView);
	}

	/**
	 * Show the menu as a drop-down below the anchor view.
	 * 
	 * @param x
	 *            the x offset of dropdown
	 * @param y
	 *            the y offset of dropdown
	 */
	public void showAt(int x, int y) {
		prepareWindow();
		// The animation style is set before showAsDropDown so it applies to this show.
		popupWindow.setAnimationStyle(R.style.Animations_PopDownMenu);
		popupWindow.showAsDropDown(anchorView, x, y);
	}

	/**
	 * Dismiss the menu.
	 */
	public void dismiss() {
		popupWindow.dismiss();
	}
}
