/*
 * Binder base for the widget-info interface. Code 1 reads a widget id, calls getWidgetInfo and
 * writes a no-exception marker followed by the resulting map. The descriptor query answers with
 * the same string the constructor registers.
 */
package jp.obtenor.app.ccpl.configurationService;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public abstract class WidgetInfoServiceStub extends Binder implements IWidgetInfoService {

	public WidgetInfoServiceStub() {
		this.attachInterface(this, "jp.obtenor.app.ccpl.configurationService.IThemerWidgetInfoService");
	}

	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		boolean handled;
		switch (code) {
		case IBinder.INTERFACE_TRANSACTION:
			reply.writeString("jp.obtenor.app.ccpl.configurationService.IThemerWidgetInfoService");
			handled = true;
			break;
		case 1:
			// The caller must write the interface token first, or enforceInterface throws.
			data.enforceInterface("jp.obtenor.app.ccpl.configurationService.IThemerWidgetInfoService");
			Map _result = this.getWidgetInfo(data.readInt());
			reply.writeNoException();
			// writeMap also accepts a null map, such as the one ThemerWidgetInfoService returns.
			reply.writeMap(_result);
			handled = true;
			break;
		default:
			handled = super.onTransact(code, data, reply, flags);
		}
		return handled;
	}
}
