/*
 * Concrete widget-info service that returns null for every widget id.
 */
package jp.obtenor.app.ccpl.configurationService;

import java.util.Map;

public class ThemerWidgetInfoService extends WidgetInfoService {


	@Override
	protected Map getWidgetInfo(int appWidgetId) {
		return null;
	}
}
