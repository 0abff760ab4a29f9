/*
 * Client-side Binder proxy for the invalidation service that marshals each call into a Parcel by
 * hand and sends it over the IBinder in a. The field a has no constructor and must be assigned
 * before any call; each call writes the interface descriptor first, then its arguments, then
 * transacts.
 */
package androidx.room;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class h_2 implements IMultiInstanceInvalidationService {
    public IBinder a;

    @Override
    public final IBinder asBinder() {
        return this.a;
    }

    @Override
    public final void broadcastInvalidation(int clientId, String[] tables) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(IMultiInstanceInvalidationService.DESCRIPTOR);
            parcel.writeInt(clientId);
            parcel.writeStringArray(tables);
            // Code 3 with flag 1 (FLAG_ONEWAY) and a null reply Parcel: the call does not wait for
            // the remote side, so no exception or result is read back.
            a.transact(3, parcel, null, 1);
        } finally {
            // The Parcel is recycled in finally, so it returns to the pool even when transact
            // throws RemoteException.
            parcel.recycle();
        }
    }

    @Override
    public final int registerCallback(IMultiInstanceInvalidationCallback callback, String rootPackageName) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(IMultiInstanceInvalidationService.DESCRIPTOR);
            parcel.writeStrongInterface(callback);
            parcel.writeString(rootPackageName);
            // Code 1 is a blocking call. readException rethrows any exception raised by the remote
            // side before the int result is read.
            a.transact(1, parcel, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            // Both Parcels are recycled whether the call succeeds or throws.
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public final void unregisterCallback(IMultiInstanceInvalidationCallback callback, int clientId) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(IMultiInstanceInvalidationService.DESCRIPTOR);
            parcel.writeStrongInterface(callback);
            parcel.writeInt(clientId);
            // Code 2 blocks like registerCallback but reads no return value, only a possible
            // remote exception.
            a.transact(2, parcel, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }
}
