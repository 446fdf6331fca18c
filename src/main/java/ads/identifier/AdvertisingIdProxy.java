/*
 * Client side of a Binder interface that asks a remote service for an advertising ID and two
 * tracking flags. Each method builds a request parcel that starts with the interface token and
 * sends it with a fixed transaction code through the base-class helpers. It then reads one value
 * from the reply and recycles the reply; the helper has already recycled the request.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy extends RemoteProxyBase implements AdvertisingIdService {
    public AdvertisingIdProxy(IBinder binder) {
        super(binder);
    }

    @Override
    public final String getAdvertisingId() throws RemoteException {
        Parcel obtainParcelWithToken = obtainParcelWithToken();
        // Code 1 asks for the ID; the two flag calls use codes 2 and 6.
        Parcel transactForParcel = transactForParcel(1, obtainParcelWithToken);
        String readString = transactForParcel.readString();
        transactForParcel.recycle();
        return readString;
    }

    @Override
    public final boolean isLimitAdTrackingEnabled() throws RemoteException {
        Parcel obtainParcelWithToken = obtainParcelWithToken();
        // This is the only call that adds data after the token: an int 1.
        obtainParcelWithToken.writeInt(1);
        Parcel transactForParcel = transactForParcel(2, obtainParcelWithToken);
        // Any nonzero reply int counts as true, so 1, -1 and 7 all read as enabled.
        boolean enabled = transactForParcel.readInt() != 0;
        transactForParcel.recycle();
        return enabled;
    }

    @Override
    public final boolean isOptOutEnabled() throws RemoteException {
        Parcel transactForParcel = transactForParcel(6, obtainParcelWithToken());
        boolean enabled = transactForParcel.readInt() != 0;
        transactForParcel.recycle();
        return enabled;
    }
}
