/*
 * Forwards every key event a view receives to KeyEventHelper.handleKeyEvent. Its result is
 * returned as whether the event was consumed.
 */
package jp.obtenor.app.widgets;

import android.view.KeyEvent;
import android.view.View;

class DelegatingKeyListener implements View.OnKeyListener
{
  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event)
  {
    return KeyEventHelper.handleKeyEvent(view, keyCode, event);
  }
}
