/*
 * Shows a web view full screen in a dialog, moving it out of its current parent into a centered
 * wrap-content frame. While the dialog is started, the activity's orientation is locked to the
 * current one. The orientation the activity requested before is saved and put back when the dialog
 * stops. Pressing back cancels the dialog and then runs the given close action.
 */
package com.jalbeno.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.Iterator;
import java.util.LinkedHashMap;

class ExpandDialog extends Dialog {
  private final FrameLayout rootLayout;
  private final FrameLayout contentLayout;
  private final MraidWebView webView;
  private final Activity ownerActivity;
  /**
   * -100 marks that no orientation is saved: applyOrientationLock saves only when it sees this
   * value, and restoreOrientation resets the field to it.
   */
  private int savedOrientation = -100;
  private final Runnable closeAction;

  public ExpandDialog(Activity activity, MraidWebView webView, Runnable closeAction) {
    super(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
    this.rootLayout = new FrameLayout(activity);
    this.webView = webView;
    this.closeAction = closeAction;
    this.ownerActivity = activity;
    setContentView(this.rootLayout);
    contentLayout = new FrameLayout(activity);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    contentLayout.setLayoutParams(params);
    this.rootLayout.addView(this.contentLayout);

    // A view can have only one parent, so the web view is detached from its inline container
    // before being added here.
    final ViewParent parent = this.webView.getParent();
    if (parent != null && parent instanceof ViewGroup) {
      ((ViewGroup) parent).removeView(this.webView);
    }

    this.contentLayout.addView(this.webView);
    setOwnerActivity(activity);
    // Called directly so the lock applies at once. show() calls onStart again, and the -100 guard
    // keeps the first saved value instead of the already locked one.
    onStart();
  }

  @Override
  protected void onStart() {
    applyOrientationLock();
  }

  @Override
  protected void onStop() {
    restoreOrientation();
  }

  /**
   * 戻るキーが押された場合の処理
   */
  @Override
  public void onBackPressed() {
    super.onBackPressed();
    if (this.closeAction != null) {
      this.closeAction.run();
    }
  }

  /**
   * 画面の向きを現在の向きで固定する
   */
  @SuppressWarnings("deprecation")
  private void applyOrientationLock() {
    // Saving only once keeps the activity's original request, not the locked value set by an
    // earlier call.
    if (this.savedOrientation == -100) {
      this.savedOrientation = this.ownerActivity.getRequestedOrientation();
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      this.ownerActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    } else {
      // Before API 18 there is no locked constant, so the key joins configuration orientation and
      // display rotation. For example, landscape (2) at rotation 1 gives "2-1", which maps to
      // SCREEN_ORIENTATION_LANDSCAPE. A pair missing from the map leaves the orientation
      // unchanged.
      int configuredOrientation = this.ownerActivity.getResources().getConfiguration().orientation;
      int rotation = this.ownerActivity.getWindowManager().getDefaultDisplay().getRotation();
      
      LinkedHashMap<String, Integer> configurations = new LinkedHashMap<String, Integer>();
      configurations.put("2-0", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      configurations.put("2-2", ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
      configurations.put("1-1", ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
      configurations.put("1-3", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      configurations.put("1-0", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      configurations.put("1-2", ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
      configurations.put("2-1", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      configurations.put("2-3", ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
      Iterator<String> iterator = configurations.keySet().iterator();
      while (iterator.hasNext()) {
        String key = (String)iterator.next();
        if (key.equals(configuredOrientation + "-" + rotation)) {
          int orientation = configurations.get(key);
          this.ownerActivity.setRequestedOrientation(orientation);
        }
      }
    }
  }
  
  private void restoreOrientation() {
    if (this.savedOrientation != -100) {
      this.ownerActivity.setRequestedOrientation(this.savedOrientation);
    }
    this.savedOrientation = -100;
  }
}
