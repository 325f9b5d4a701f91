/*
 * Process-wide singleton that links widget ids stored in ThemerPrefs to WidgetProvider objects
 * from the current WidgetHost and to per-id view listeners. setHost must be called before
 * sendUpdate or removeWidget, which dereference the host and the provider it returns. Providers
 * are cached by name until the host changes. Provider output reaches updateWidget, which hands the
 * RemoteViews to the listener registered for that id.
 */
package jp.obtenor.app.ccpl.widget;

import android.content.Context;
import android.widget.RemoteViews;

import java.util.HashMap;
import java.util.Map;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.widgets.WidgetProvider;
import jp.obtenor.app.ccpl.log.DebugLog;

public class WidgetManager  {

  private WidgetHost host;
  private HashMap<String, WidgetProvider> providers;
  Map<Integer, WidgetViewListener> listeners = new HashMap<Integer, WidgetViewListener>();

  /**
   * Created lazily on first getInstance, without locking.
   */
  private static WidgetManager instance;

  public static WidgetManager getInstance() {
    if (instance == null) {
      instance = new WidgetManager();
    }
    return instance;
  }

  public void setHost(WidgetHost host) {
    this.host = host;
    // Replacing the host empties the provider cache, so providers are fetched again from the new
    // host; registered listeners are kept.
    providers = new HashMap<String, WidgetProvider>();
  }

  public boolean hasHost() {
    return host != null;
  }

  public int registerWidget2(String providerName) {
    DebugLog.log("ThemerWidgetManager", "registerWidget() provider:" + providerName);
    // The provider name is stored in ThemerPrefs, and the id returned is whatever addWidget
    // assigns.
    return ThemerPrefs.addWidget(providerName);
  }


  public void sendUpdate(int id, Context context) {
    String providerName = ThemerPrefs.getWidgetValue(id);
    DebugLog.log("ThemerWidgetManager", "Sending update for id:" + id + ":" + providerName);
    WidgetProvider provider = getProvider(providerName);
    provider.update(host.getApplicationContext(), id);
  }

  public void updateWidget(int appWidgetId, RemoteViews views) {
    if (listeners == null) return;
    if (host == null) return;
    // Only the listener registered for this exact id receives the views.
    WidgetViewListener listener = listeners.get(appWidgetId);
    if (listener != null) {
      listener.onViewUpdate(host.getHostActivity(), views);
    }
  }

  public void registerListener(WidgetViewListener widgetViewListener, int appWidgetId) {
    // One listener per id; registering again replaces the earlier one.
    listeners.put(appWidgetId, widgetViewListener);
  }


  public void removeWidget(int id) {
    // The name is read before the prefs entries are removed, since after removal the id no longer
    // maps to it.
    String pkg = ThemerPrefs.getWidgetValue(id);
    ThemerPrefs.removeWidget(id);
    ThemerPrefs.removeUserWidget(id);
    WidgetProvider provider = getProvider(pkg);
    provider.remove(host.getApplicationContext(), id);
  }

  public WidgetProvider getProvider(String pkg) {
    if (host == null) return null;
    if (providers == null) providers = new HashMap<String, WidgetProvider>();
    WidgetProvider res = providers.get(pkg);
    if (res == null) {
      res = host.getProviderInfo(pkg);
      // A null from the host is stored but looks the same as a miss, so that name is asked for
      // again next time.
      providers.put(pkg, res);
    }
    return res;
  }

  public boolean hasProvider(String pkg) {
    for (int id : ThemerPrefs.getWidgetIds()) {
      String value = ThemerPrefs.getWidgetValue(id);
      if (value.equals(pkg)) return true;
    }
    return false;
  }

  public String describeWidgets() {
    String res = "";
    for (int id : ThemerPrefs.getWidgetIds()) {
      String value = ThemerPrefs.getWidgetValue(id);
      // For example, ids 3 and 5 give "3 : name\n5 : name\n".
      res = res + id + " : " + value + "\n";
    }
    return res;
  }


}
