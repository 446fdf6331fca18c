package b6;

import java.util.Random;

/**
 * A kotlin Random whose numbers come from the java.util.Random that b() supplies. Kotlin's other
 * next-methods are built on nextBits, so they draw from b() too.
 */
public abstract class a_2 extends kotlin.random.Random {
    public abstract Random b();

    @Override
    public int nextBits(int bitCount) {
        // The mask is 0 for a bit count of 0, where the shift by 32 would leave the value whole.
        return b().nextInt() >>> (32 - bitCount) & (-bitCount >> 31);
    }
}
