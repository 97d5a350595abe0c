/*
 * Produces random strings of a fixed length drawn from a given alphabet, using the caller's
 * Random.
 */
package nl.syvemex.passenger.utils;

import java.util.Locale;
import java.util.Random;

public class RandomStringGenerator {
    public static final String lowercaseAlphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toLowerCase(Locale.ROOT);
    public static final String alphanumericAlphabet = lowercaseAlphabet + "0123456789";

    private final Random random;
    private final char[] symbols;
    private final char[] buffer;

    /**
     * Requires a length of at least 1 and an alphabet of at least 2 characters, otherwise it
     * throws IllegalArgumentException. With length 8 and the 36-symbol alphanumeric alphabet there
     * are 36^8 possible outputs.
     */
    public RandomStringGenerator(int length, Random random, String alphabet) {
        if (length < 1) {
            throw new IllegalArgumentException();
        }
        if (alphabet.length() < 2) {
            throw new IllegalArgumentException();
        }
        this.random = random;
        this.symbols = alphabet.toCharArray();
        this.buffer = new char[length];
    }

    /**
     * Each call overwrites the same buffer. new String copies it, so earlier results are
     * unaffected.
     */
    public String generate() {
        for (int idx = 0; idx < buffer.length; ++idx) {
            buffer[idx] = symbols[random.nextInt(symbols.length)];
        }
        return new String(buffer);
    }
}
