/*
 * Provides letter constants and a random integer below a bound.
 */
package app.media.util;

import java.util.Locale;

public class RandomUtil {
    private static final String UPPER_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static final String LOWER_ALPHABET = UPPER_ALPHABET.toLowerCase(Locale.ROOT);
    private static final String ALPHANUMERIC = UPPER_ALPHABET + LOWER_ALPHABET + "0123456789";

    public static int nextInt(int bound) {
        // Truncating Math.random() times bound gives 0 to bound minus 1; for example, 0.73 times
        // 10 gives 7. max turns the result of a negative bound into 0.
        int ret = (int) (Math.random() * bound);
        return Math.max(0, ret);
    }
}
