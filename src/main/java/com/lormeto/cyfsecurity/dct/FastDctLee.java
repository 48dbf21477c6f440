/*
 * Computes a DCT of a power-of-two-length array in place by recursive splitting. Each level folds
 * the range into mirrored sums and cosine-scaled differences in a scratch buffer, transforms both
 * halves with arr as their scratch, then interleaves the results back into arr.
 */
package com.lormeto.cyfsecurity.dct;

import java.util.Objects;

public final class FastDctLee {
    public static int guard = 5006;
    static String lengthError = XorStringDecoder.decode("",
            -1 - ~(DctEncoding.key >>> 16 & 0xffff) ^ 0xf5c4);

    public static void transform(float[] hex) {
        Objects.requireNonNull(hex);
        int n = hex.length;
        // A power of two has exactly one set bit: 8 passes, 6 fails, and 0 also fails.
        if (Integer.bitCount(n) != 1) {
            throw new IllegalArgumentException(lengthError);
        }
        // One scratch buffer of length n serves the whole recursion; arr and temp swap roles at
        // each level.
        transform(hex, 0, n, new float[n]);
    }

    private static void transform(float[] arr, int off, int length, float[] temp) {
        if (length == 1) {
            return;
        }
        int halfN = length / 2;
        for (int k = 0; k < halfN; k++) {
            int idxK = off + k;
            // Equals off + length - 1 - k, the mirror of k; with length 8, k = 0 pairs with off +
            // 7.
            int idxRev = off + length + (~k);
            temp[idxK] = arr[idxK] + arr[idxRev];
            // The cosine angle stays below pi/2, so the divisor is never zero.
            temp[idxK + halfN] = (arr[idxK] - arr[idxRev]) / (((float) Math.cos(((((double) k) + 0.5d) * 3.141592653589793d) / ((double) length))) * 2.0f);
        }
        transform(temp, off, halfN, arr);
        int oEff2 = off + halfN;
        transform(temp, oEff2, halfN, arr);
        // Even outputs come from the first half; odd outputs add adjacent second-half entries, so
        // the last pair has no next entry and is set after the loop.
        for (int k2 = 0; k2 < halfN - 1; k2++) {
            int idxK2 = off + k2;
            arr[(k2 << 1) + off] = temp[idxK2];
            arr[(k2 << 1) + off + 1] = temp[idxK2 + halfN] + temp[oEff2 + k2 + 1];
            // Integrity guard; inert while guard keeps its initial value.
            if ((FastDctLee.guard ^ 0x138e) != 0) {
                while (true) {
                    int state = FastDctLee.guard;
                    int probe = state + 65;
                    if (probe != 35) {
                        if (probe != 47) {
                            continue;
                        }
                        FastDctLee.guard = (state ^ 0x10d8) % 80 % 33;
                        break;
                    }
                    while (true) {
                        FastDctLee.guard = FastDctLee.guard % 57 * 7 % 79;
                    }
                }
            }
        }
        int end = off + length;
        arr[end - 2] = temp[oEff2 - 1];
        int last = end - 1;
        arr[last] = temp[last];
    }
}
