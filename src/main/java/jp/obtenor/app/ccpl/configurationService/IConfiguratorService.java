/*
 * Contract shared by the local stub and the remote proxy: save or restore one widget's data
 * string, each reporting a boolean.
 */
package jp.obtenor.app.ccpl.configurationService;

import android.os.IInterface;
import android.os.RemoteException;

public interface IConfiguratorService extends IInterface {

	boolean save(int widgetId, String data) throws RemoteException;
	boolean restore(int widgetId, String data) throws RemoteException;
}
