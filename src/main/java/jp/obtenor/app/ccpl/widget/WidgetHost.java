/*
 * Services WidgetManager needs from whatever hosts widgets: provider lookup by name, the activity
 * used for view updates, and the application context passed to providers.
 */
package jp.obtenor.app.ccpl.widget;

import android.app.Activity;
import android.content.Context;

import jp.obtenor.app.widgets.WidgetProvider;

public interface WidgetHost {

  public WidgetProvider getProviderInfo(String pkg);

  public Activity getHostActivity();

  /**
   * Return the application's {@link Context}.
   */
  public Context getApplicationContext();
}
