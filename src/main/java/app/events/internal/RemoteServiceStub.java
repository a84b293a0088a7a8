package app.events.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteServiceStub extends Binder implements IInterface {

    @Override
    public IBinder asBinder() {
        return this;
    }

    // Codes above the last user transaction code go to the Binder default handling;
    // all others only verify the interface token.
    protected final boolean handleTransaction(int code, Parcel in, Parcel out, int flags) throws RemoteException {
        // Codes above 0xffffff are outside the user transaction range, so they fall back to
        // Binder's own handling.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            return super.onTransact(code, in, out, flags);
        }

        // Throws if the caller's interface token doesn't match this descriptor, before any payload
        // is read.
        in.enforceInterface(this.getInterfaceDescriptor());

        // Returning false reports the transaction as not handled.
        return false;
    }
}
