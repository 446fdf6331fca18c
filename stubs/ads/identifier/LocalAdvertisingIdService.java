/*
 * Answers Binder codes 1, 2 and 6 with the constructor's id, limit flag and opt-out flag after
 * checking the interface token; code 2 drops one int it reads, and other codes go to
 * AdvertisingIdStub.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the advertising-id service of the ad services, which are not rebuilt here. It
 * answers the proxy's transactions from the id and the two flags it was made with, so that
 * AdvertisingIdProxy runs end to end through a real Binder.
 */
public final class LocalAdvertisingIdService extends AdvertisingIdStub {
    public static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    public final String advertisingId;
    public final boolean limitAdTracking;
    public final boolean optOut;

    public LocalAdvertisingIdService(String advertisingId, boolean limitAdTracking, boolean optOut) {
        this.advertisingId = advertisingId;
        this.limitAdTracking = limitAdTracking;
        this.optOut = optOut;
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public String getAdvertisingId() {
        return advertisingId;
    }

    @Override
    public boolean isLimitAdTrackingEnabled() {
        return limitAdTracking;
    }

    @Override
    public boolean isOptOutEnabled() {
        return optOut;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeString(getAdvertisingId());
                return true;
            case 2:
                data.enforceInterface(DESCRIPTOR);
                data.readInt();
                reply.writeNoException();
                reply.writeInt(isLimitAdTrackingEnabled() ? 1 : 0);
                return true;
            case 6:
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeInt(isOptOutEnabled() ? 1 : 0);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
