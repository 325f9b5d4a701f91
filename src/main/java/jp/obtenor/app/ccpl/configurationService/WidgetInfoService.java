package jp.obtenor.app.ccpl.configurationService;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Map;

/**
 * Bound service that answers a widget's information through one binder, created along with the
 * service.
 */
public abstract class WidgetInfoService extends Service {
	private final WidgetInfoServiceStub binder = new WidgetInfoBinder(this);

	@Override
	public IBinder onBind(Intent i) {
		// Binds only for this action, as ConfiguratorService does for its own.
		if ("jp.obtenor.app.ccpl.widget_info_service".equals(i.getAction())) {
			return binder;
		}
		return null;
	}

	protected abstract Map getWidgetInfo(int appWidgetId);
}
