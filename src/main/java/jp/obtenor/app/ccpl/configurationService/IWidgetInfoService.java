/*
 * Binder interface that returns a map of information for one widget id.
 */
package jp.obtenor.app.ccpl.configurationService;

import android.os.IInterface;

import java.util.Map;

public interface IWidgetInfoService extends IInterface {

	Map getWidgetInfo(int widgetId);
}
