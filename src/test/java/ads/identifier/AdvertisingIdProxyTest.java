/*
 * Checks that AdvertisingIdProxy, built on a LocalAdvertisingIdService, returns the id and both
 * flags that service was given. The two services hold opposite flag values, so the checks tell the
 * limit-tracking and opt-out flags apart and rule out a constant result.
 */
package ads.identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdProxyTest {

    @Test
    public void readsIdAndFlagsThroughTheBinder() throws Exception {
        AdvertisingIdProxy proxy = new AdvertisingIdProxy(new LocalAdvertisingIdService("id-1", true, false));
        assertEquals("id-1", proxy.getAdvertisingId());
        assertTrue(proxy.isLimitAdTrackingEnabled());
        assertFalse(proxy.isOptOutEnabled());

        proxy = new AdvertisingIdProxy(new LocalAdvertisingIdService("id-2", false, true));
        assertEquals("id-2", proxy.getAdvertisingId());
        assertFalse(proxy.isLimitAdTrackingEnabled());
        assertTrue(proxy.isOptOutEnabled());
    }
}
