/*
 * Helpers for DctEncoding. quantize maps floats to evenly spaced buckets written as offset
 * characters, each passed through decodeChar, which swaps two character values taken from
 * DctEncoding.key. applyThreshold zeroes entries below a magnitude cut taken at a rank in their
 * sorted order, and highestOneBit isolates the top set bit of a long.
 */
package com.lormeto.cyfsecurity.dct;

import java.util.Arrays;

public class Util {
    static String stringAt224;
    static String keyOffsetString;
    static String stringAt208;

    static {
        initStrings(false);
    }

    // Remaps the two characters that collide with key-derived values.
    private static char decodeChar(char c) {
        int key = DctEncoding.key;
        if ((key >>> 24 & 0xff ^ 0xa9) == c) {
            int high = key >>> 16;
            return (char) (high + 255 - (high | 0xff) ^ 0x45);
        }
        return (key >>> 16 & 0xff ^ 0x45) == c ? (char) (key >>> 8 & 0xff ^ 0x4a) : c;
    }

    public static long highestOneBit(long j) {
        if (j == 0L) {
            return 0L;
        }
        // Copies the top set bit into every lower position; example 0b10110 becomes 0b11111.
        long j1 = j | j >>> 1;
        long j2 = j1 | j1 >>> 2;
        long j3 = j2 | j2 >>> 4;
        long j4 = j3 | j3 >>> 8;
        long j5 = j4 | j4 >>> 16;
        long j6 = j5 | j5 >>> 32;
        // Subtracting the shifted copy leaves only the top bit: 31 - 15 = 16.
        return j6 - (j6 >>> 1);
    }

    public static String quantize(float[] hex, float min, float max, int levels, int offset) {
        int len = hex.length;
        StringBuilder sb = new StringBuilder();
        // With min 0, max 6 and 60 levels the step is 0.1, so 2.05 falls in bucket 20 and becomes
        // character 85 at offset 65.
        float step = (max - min) / ((float) levels);
        for (int i3 = 0; i3 < len; i3++) {
            int qi = (int) Math.floor((double) ((hex[i3] - min) / step));
            int notOffset = ~offset;
            // Bucket index shifted by the offset.
            char c = (char) ((~qi | offset) + (qi | notOffset) * 3 - notOffset * 2 - ~(qi ^ offset) * 2);
            // The max gets the top character levels + offset even if float rounding lands it in
            // the bucket below; if all values are equal the step is zero, and each value takes
            // this branch.
            if (hex[i3] == max) {
                c = (char) (levels + offset);
            }
            sb.append(decodeChar(c));
        }
        return sb.toString();
    }

    public static float applyThreshold(float[] hex, float threshold) {
        int len = hex.length;
        Float[] abs = new Float[len];
        int i = 0;
        int j = 0;
        while (j < len) {
            abs[j] = Math.abs(hex[j]);
            j++;
        }
        Arrays.sort(abs);
        // The index equals floor((len - 1) * threshold), always within the array for a threshold
        // in [0, 1].
        float cut = abs[(int) Math.floor((double) (((len * 2) + ~len) * threshold))];
        while (i < len) {
            // Values equal to the cut are kept, so ties at the cut survive.
            if (!(Math.abs(hex[i]) >= cut)) {
                hex[i] = 0.0f;
            }
            i++;
        }
        return cut;
    }

    static void initStrings(boolean ignored) {
        stringAt208 = XorStringDecoder.decode("", 208);
        keyOffsetString = XorStringDecoder.decode("", DctEncoding.key >>> 16 & 0xffff ^ 0xf5bd);
        stringAt224 = XorStringDecoder.decode("", 224);
    }
}
