/*
 * Receives the RemoteViews that WidgetManager.updateWidget routes to one registered widget id,
 * along with the host activity.
 */
package jp.obtenor.app.ccpl.widget;

import android.app.Activity;
import android.widget.RemoteViews;

public interface WidgetViewListener {

  public void onViewUpdate(Activity host, RemoteViews views);
}
