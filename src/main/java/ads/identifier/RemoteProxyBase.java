/*
 * Shared plumbing for Binder proxies: it keeps the remote binder, writes the interface token into
 * new request parcels, and runs blocking transactions that hand back the reply parcel.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxyBase implements IInterface {
    public final IBinder binder;
    public RemoteProxyBase(IBinder binder) {
        this.binder = binder;
    }
    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
    public final Parcel obtainParcelWithToken() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        return obtain;
    }
    /**
     * Always recycles the request parcel. On success the caller owns the returned reply and must
     * recycle it; on a RuntimeException the reply is recycled here before the rethrow.
     */
    public final Parcel transactForParcel(int code, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            // Flag 0 makes this a two-way call that waits for the reply.
            this.binder.transact(code, parcel, obtain, 0);
            // Throws any exception the remote side wrote into the reply.
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }
}
