package com.smart.multi.floating.clock.timer.stopwatch.util;

import java.util.Locale;

import app.media.util.RandomUtil;

/**
 * Makes a random name for a new chrono: one capitalised word of 5 to 10 letters, so it always
 * fits the 20 characters a name may have.
 */
public final class NameGenerator {

    public static String generateName() {
        int length = 5 + RandomUtil.nextInt(6);
        StringBuilder name = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            name.append(RandomUtil.LOWER_ALPHABET.charAt(RandomUtil.nextInt(RandomUtil.LOWER_ALPHABET.length())));
        }
        return name.substring(0, 1).toUpperCase(Locale.ROOT) + name.substring(1);
    }
}
