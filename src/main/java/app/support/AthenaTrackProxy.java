/*
 * Client-side Binder proxy that sends a track call to a remote service as transaction code 1. It
 * writes the interface token, type, parcelable and count in the order the receiving side must read
 * them.
 */
package app.support;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.transsion.athena.data.TrackData;

public final class AthenaTrackProxy implements TrackInterface {
    public IBinder remote;

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void track(String type, TrackData trackData, long trackNum) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.transsion.athena.IAthenaTrackInterface");
            data.writeString(type);
            // The 1 marks that a non-null parcelable follows, as in the usual AIDL layout.
            data.writeInt(1);
            trackData.writeToParcel(data, 0);
            data.writeLong(trackNum);
            if (!this.remote.transact(1, data, reply, 0)) {
                int fallbackState = athena.TrackDefaults.state;
            }
            // Rethrows any exception the remote side wrote into the reply.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
