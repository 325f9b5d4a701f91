/*
 * Base service that hands clients the configurator binder; subclasses supply save and restore,
 * which that binder calls for each remote request.
 */
package jp.obtenor.app.ccpl.configurationService;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class ConfiguratorService extends Service {
	private final ConfiguratorServiceStub binder = new ConfiguratorBinder(this);



	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent i) {
		// Only this exact action binds; any other intent, including one with no action, gets null
		// and so no connection.
		if ("jp.obtenor.app.ccpl.configurator_service".equals(i.getAction())) {
			return binder;
		}
		return null;
	}

	protected abstract void save(Context context, int widgetId, String data);

	protected abstract void restore(Context context, int widgetId, String data);

}
