/*
 * Base for a Binder that is its own IInterface, registered under the descriptor passed to the
 * constructor; subclasses implement handleTransact, which receives every call that the framework's
 * onTransact did not already answer.
 */
package app.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteInterfaceStub extends Binder implements IInterface {

    protected RemoteInterfaceStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    abstract protected boolean handleTransact(int code, Parcel data, Parcel reply, int flags);

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean result = false;

        // Codes above the user transaction range are handled by the framework.
        if ( code > 16777215 ) {
            result = super.onTransact(code, data, reply, flags);
        }
        else {
            // Parcel.enforceInterface throws SecurityException when the caller wrote a different
            // interface token, so handleTransact never sees a user-range parcel meant for another
            // interface.
            data.enforceInterface(getInterfaceDescriptor());
        }

        if (result) {
            return true;
        }

        // Framework-range codes that super did not handle also end up here, and they skip the
        // token check.
        return handleTransact(code, data, reply, flags);
    }
}
