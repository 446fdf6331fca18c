/*
 * Draws 200 values from RandomProvider.nextInt(5) and checks that each lies in 0 to 4 and that
 * more than one distinct value appears. A constant source fails the second check. A random source
 * repeating one value 200 times out of five possible is practically impossible.
 */
package app.random;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

// Kotlin's Random reads android.os.Build when it loads, so it runs on the phone that Robolectric stands for.
@RunWith(RobolectricTestRunner.class)
public class RandomProviderTest {

    @Test
    public void drawsBoundedVaryingNumbers() {
        RandomProvider random = new RandomProvider();
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            int value = random.nextInt(5);
            assertTrue(value >= 0 && value < 5);
            seen.add(value);
        }
        assertTrue(seen.size() > 1);
    }
}
