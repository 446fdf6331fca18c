/*
 * Abstract Binder-side counterpart of the advertising ID interface, carrying only a transaction
 * base constant of zero.
 */
package ads.identifier;

import android.os.Binder;
import android.os.IInterface;

public abstract class AdvertisingIdStub extends Binder implements AdvertisingIdService, IInterface {
    public static final int transactionBase = 0;
}
