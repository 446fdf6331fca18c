package ads.identifier;

/**
 * Read by AdvertisingIdProxy before it fills or reads a parcel.
 */
public final class ParcelHelper {
    public static int marker = 0;
}
