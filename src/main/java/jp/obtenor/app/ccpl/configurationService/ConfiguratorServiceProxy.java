/*
 * Client-side proxy that turns save and restore calls into Parcels and sends them through a remote
 * IBinder. The layout matches what ConfiguratorServiceStub.onTransact reads: interface token,
 * widget id, then data string, under transaction code 1 for save and 2 for restore.
 */
package jp.obtenor.app.ccpl.configurationService;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ConfiguratorServiceProxy implements IConfiguratorService {

	private IBinder remote;

	ConfiguratorServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	@Override
	public boolean save(int widgetId, String data) throws RemoteException {
		 Parcel _data = Parcel.obtain();
	        Parcel _reply = Parcel.obtain();
	        boolean _result;
	        try {
	            _data.writeInterfaceToken("jp.obtenor.app.ccpl.configurationService.IThemerConfiguratorService");
	            _data.writeInt(widgetId);
	            _data.writeString(data);
	            // Flags 0 make this a blocking call that returns once the stub has written its
	            // reply.
	            remote.transact(1, _data, _reply, 0);
	            // Rethrows any exception the remote side wrote into the reply, before the result
	            // is read.
	            _reply.readException();
	            // The stub writes the boolean as 1 or 0.
	            _result = 0 != _reply.readInt();
	        } finally {
	            // Parcels come from a shared pool and are handed back even when transact throws.
	            _reply.recycle();
	            _data.recycle();
	        }
	        return _result;

	}

	@Override
	public boolean restore(int widgetId, String data) throws RemoteException {
		 Parcel _data = Parcel.obtain();
	        Parcel _reply = Parcel.obtain();
	        boolean _result;
	        try {
	            _data.writeInterfaceToken("jp.obtenor.app.ccpl.configurationService.IThemerConfiguratorService");
	            _data.writeInt(widgetId);
	            _data.writeString(data);
	            // Code 2 selects restore in the stub's switch.
	            remote.transact(2, _data, _reply, 0);
	            _reply.readException();
	            _result = 0 != _reply.readInt();
	        } finally {
	            _reply.recycle();
	            _data.recycle();
	        }
	        return _result;

	}

}
