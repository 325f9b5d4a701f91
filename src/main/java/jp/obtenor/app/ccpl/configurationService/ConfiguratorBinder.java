/*
 * Server-side binder for the configurator interface: each incoming save or restore is logged and
 * passed, with the application context, to the owning ConfiguratorService's abstract handler.
 */
package jp.obtenor.app.ccpl.configurationService;

import android.util.Log;

class ConfiguratorBinder extends ConfiguratorServiceStub {

	final ConfiguratorService service;

	ConfiguratorBinder(ConfiguratorService service) {

		this.service = service;
	}

	@Override
	public boolean save(int widgetId, String data) {
		Log.d("ThemerConfiguratorService", "save");
		service.save(service.getApplicationContext(), widgetId, data);
		// The handler returns nothing, so every call reports success.
		return true;
	}

	@Override
	public boolean restore(int widgetId, String data) {
		Log.d("ThemerConfiguratorService", "restore");
		service.restore(service.getApplicationContext(), widgetId, data);
		return true;
	}

}
