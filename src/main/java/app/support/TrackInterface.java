/*
 * Binder interface that sends one track event with a type, data and count.
 */
package app.support;

import android.os.IInterface;
import android.os.RemoteException;

import com.transsion.athena.data.TrackData;

public interface TrackInterface extends IInterface {
    void track(String type, TrackData trackData, long trackNum) throws RemoteException;
}
