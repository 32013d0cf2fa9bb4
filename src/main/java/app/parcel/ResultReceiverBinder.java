/*
 * Wraps a ResultReceiver in a Binder so that a result sent over IPC reaches it. The constructor
 * registers this object under ResultReceiverInterface.DESCRIPTOR, and onTransact unpacks
 * transaction code 1 into a result code and an optional Bundle before calling the wrapped
 * receiver's send.
 */
package app.parcel;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.os.ResultReceiver;

public final class ResultReceiverBinder extends Binder implements ResultReceiverInterface {

    public static final int NO_FLAGS = 0;
    public final ResultReceiver receiver;

    public ResultReceiverBinder(ResultReceiver receiver) {
        super();
        this.receiver = receiver;
        // Registering here lets queryLocalInterface with the same descriptor return this object,
        // so an in-process caller can skip parceling.
        this.attachInterface(this, ResultReceiverInterface.DESCRIPTOR);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        boolean result = true;
        // Only call transactions must carry the interface token; INTERFACE_TRANSACTION lies
        // outside this range and is answered without one.
        if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
            data.enforceInterface(ResultReceiverInterface.DESCRIPTOR);
        }
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(ResultReceiverInterface.DESCRIPTOR);
        } else if (code == 1) {
            // The first int is the result code. It is read before the presence flag that follows it.
            int resultCode = data.readInt();
            Bundle resultBundle = null;
            // A zero flag means no Bundle was written, so the receiver gets null.
            if (data.readInt() != 0) {
                resultBundle = Bundle.CREATOR.createFromParcel(data);
            }
            // The result is handed on to the wrapped receiver.
            receiver.send(resultCode, resultBundle);
        } else {
            result = super.onTransact(code, data, reply, flags);
        }
        return result;
    }
}
