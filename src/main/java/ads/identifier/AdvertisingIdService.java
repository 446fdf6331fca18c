/*
 * Binder interface of three remote calls for the advertising ID and its two tracking flags, each
 * able to throw RemoteException.
 */
package ads.identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {
    String getAdvertisingId() throws RemoteException;

    boolean isLimitAdTrackingEnabled() throws RemoteException;

    boolean isOptOutEnabled() throws RemoteException;
}
