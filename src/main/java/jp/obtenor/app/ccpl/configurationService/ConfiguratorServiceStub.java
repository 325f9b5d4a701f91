/*
 * Binder base that sends incoming transactions to save and restore. The constructor registers this
 * object under the interface descriptor. asInterface then returns that object directly when the
 * binder is local to the process, and otherwise wraps the binder in ConfiguratorServiceProxy, so
 * callers use the same interface either way.
 */
package jp.obtenor.app.ccpl.configurationService;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ConfiguratorServiceStub extends Binder implements IConfiguratorService {

	public ConfiguratorServiceStub() {
		this.attachInterface(this, "jp.obtenor.app.ccpl.configurationService.IThemerConfiguratorService");
	}

	public static IConfiguratorService asInterface(IBinder binder) {
		// A null binder gives null rather than a proxy.
		if (binder == null) {
			return null;
		}
		IInterface iin = binder.queryLocalInterface("jp.obtenor.app.ccpl.configurationService.IThemerConfiguratorService");
		// A local object registered under the same descriptor skips marshalling entirely.
		if (iin != null && iin instanceof IConfiguratorService) {
			return (IConfiguratorService) iin;
		}
		return new ConfiguratorServiceProxy(binder);
	}

	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		boolean handled;
		switch (code) {
		case IBinder.INTERFACE_TRANSACTION:
			reply.writeString("jp.obtenor.app.ccpl.configurationService.IThemerConfiguratorService");
			handled = true;
			break;
		case 1:
			// Parcels whose leading token does not match make enforceInterface throw. The widget
			// id is read before the string, in the same order the proxy writes them.
			data.enforceInterface("jp.obtenor.app.ccpl.configurationService.IThemerConfiguratorService");
			boolean saved = this.save(data.readInt(), data.readString());
			reply.writeNoException();
			reply.writeInt(saved ? 1 : 0);
			handled = true;
			break;
		case 2:
			data.enforceInterface("jp.obtenor.app.ccpl.configurationService.IThemerConfiguratorService");
			boolean restored = this.restore(data.readInt(), data.readString());
			reply.writeNoException();
			reply.writeInt(restored ? 1 : 0);
			handled = true;
			break;
		default:
			// Codes not listed here fall through to Binder's default handling.
			handled = super.onTransact(code, data, reply, flags);
		}
		return handled;
	}
}
