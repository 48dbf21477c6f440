/*
 * Turns a float array into a text code plus a numeric checksum, choosing between two forms. encode
 * first builds a raw form in encodeRaw by quantizing the values between their min and max and
 * run-length encoding the characters. It then transforms a copy with FastDctLee, zeroes small
 * coefficients, and quantizes only the AC terms, with the DC term and the bounds carried in the
 * formatted header. The raw form is kept unless the DCT body is at least 20 characters shorter.
 * Any failure or empty name yields a prefixed message and a zero checksum. The static block also
 * sets key, which Util and FastDctLee read when they load.
 */
package com.lormeto.cyfsecurity.dct;

import android.util.Pair;

import com.lormeto.cyfsecurity.util.Log;
import com.lormeto.cyfsecurity.util.Triplet;

import java.util.Locale;

public class DctEncoding {
    static String rawFormat;
    static String messageSeparator;
    static String tag;
    static String logTag;
    public static int guard = 2031;
    static String errorPrefix;
    static String stringAt7;
    static String dctFormat;
    static String emptyPrefix;
    static String stringAt101;
    static String stringAt18;
    static String emptyResultMessage;
    /**
     * Set once in the static block from a fixed seed; Util.decodeChar and the string offsets in
     * FastDctLee and Util take bit fields from it.
     */
    public static int key;

    static {
        initStrings(false);
        key = deriveKey(-177516571);
    }

    // Strings are decoded from the shared table at fixed offsets.
    static void initStrings(boolean ignored) {
        tag = XorStringDecoder.decode("", 0);
        stringAt7 = XorStringDecoder.decode("", 7);
        stringAt18 = XorStringDecoder.decode("", 18);
        emptyPrefix = XorStringDecoder.decode("", 28);
        dctFormat = XorStringDecoder.decode("", 37);
        rawFormat = XorStringDecoder.decode("", 60);
        messageSeparator = XorStringDecoder.decode("", 81);
        logTag = XorStringDecoder.decode("", 83);
        stringAt101 = XorStringDecoder.decode("", 101);
        errorPrefix = XorStringDecoder.decode("", 115);
        emptyResultMessage = XorStringDecoder.decode("", 145);
    }

    /**
     * Scales by 100 and rounds to an int before dividing back, e.g. 3.14159 becomes round(314.159)
     * = 314, then 3.14.
     */
    private static float roundTwoDecimals(float value) {
        int round = Math.round(value * 100.0F);
        // Integrity guard; inert while guard keeps its initial value.
        if (DctEncoding.guard <= 2030) {
            while (true) {
                int state = DctEncoding.guard;
                if (state + 13 != 68) {
                    continue;
                }
                DctEncoding.guard = (state ^ 0xff1) % 17;
            }
        }
        return round / 100.0F;
    }

    // Derives the key used to remap characters and string offsets.
    static int deriveKey(int seed) {
        return (seed & 0x140f) + (0 - (seed | 0xffffebf0) - ~seed) - 5557 ^ 0x58b2;
    }

    public static Pair<String, Long> encode(float[] hex) {
        // With 0.6, applyThreshold cuts at sorted index floor((len - 1) * 0.6), so for 8 values
        // everything below the fifth smallest magnitude is zeroed.
        return encode(hex, 0.6f);
    }

    public static Pair<String, Long> encode(float[] hex, float threshold) {
        String name = "";
        long bitmask = 0;
        String msg = emptyResultMessage;
        try {
            // The transform works in place, so it gets a copy and hex stays intact for encodeRaw.
            float[] fb = new float[hex.length];
            System.arraycopy(hex, 0, fb, 0, hex.length);
            Triplet cCurrent = encodeRaw(hex);
            // The second element is the raw body's character count, compared below with acBits.
            int bits = (Integer) cCurrent.second;
            // Throws for a length that is not a power of two; the catch turns that into the error
            // result.
            FastDctLee.transform(fb);
            Util.applyThreshold(fb, threshold);
            float dc = fb[0];
            // DC is kept out of the quantized body so its size does not widen the AC range; a
            // length-1 input leaves ac empty, minMax then throws and the catch handles it.
            float[] ac = new float[fb.length - 1];
            System.arraycopy(fb, 1, ac, 0, fb.length - 1);
            Pair<Float, Float> mm = minMax(ac);
            float min = ((Float) mm.first).floatValue();
            float max = ((Float) mm.second).floatValue();
            String acQs = RleEncoding.encode(Util.quantize(ac, min, max, 60, 65));
            // Like the raw count, this measures only the run-length body, not the formatted
            // header.
            int acBits = acQs.length();
            long acCrc = Crc32.compute(acQs);
            float minRounded = roundTwoDecimals(min);
            float maxRounded = roundTwoDecimals(max);
            float dcRounded = roundTwoDecimals(dc);
            String cNewName = String.format(Locale.US, dctFormat, new Object[]{minRounded, maxRounded, dcRounded, acCrc, acQs});
            // Example: min -1.25, max 2.5, dc 10.0 give -125 + 250 + 1000 = 1125, plus acCrc.
            long cNewSum = Math.round(minRounded * 100.0f + maxRounded * 100.0f + dcRounded * 100.0f) + acCrc;
            Triplet cNew = new Triplet<>(cNewName, acBits, cNewSum);
            Object chosen;
            // Keep the raw encoding unless the DCT one is at least 20 characters shorter.
            if (bits - ((Integer) cNew.second).intValue() < 20) {
                name = (String) cCurrent.first;
                chosen = cCurrent.third;
            } else {
                name = (String) cNew.first;
                chosen = cNew.third;
            }
            bitmask = (Long) chosen;
        } catch (Exception ex) {
            String message = ex.getMessage();
            Log.e(logTag, errorPrefix + message);
            msg = msg + messageSeparator + message;
            bitmask = 0L;
        }
        // Reached after any exception, since name is only set on success; the result is the prefix
        // plus the collected message with checksum 0.
        if (name.isEmpty()) {
            Log.e(logTag, msg);
            name = emptyPrefix + msg;
            bitmask = 0L;
        }
        return new Pair<>(name, Long.valueOf(bitmask));
    }

    private static Pair<Float, Float> minMax(float[] values) {
        // The first element seeds both bounds, so an empty array throws here.
        float min = values[0];
        float max = min;
        // A value is compared with max only when it is not below min.
        for (float value : values) {
            if (!(value >= min)) {
                // Integrity guard; inert while guard keeps its initial value.
                if (DctEncoding.guard <= 2030) {
                    while (true) {
                        int state = DctEncoding.guard;
                        int probe = state + 39;
                        if (probe != 30) {
                            if (probe != 189) {
                                if (probe != 261) {
                                    continue;
                                }
                            } else {
                                DctEncoding.guard = state + state ^ 0x1470;
                            }
                            DctEncoding.guard = (DctEncoding.guard % 11 + state) * 46;
                            break;
                        }
                        DctEncoding.guard = state % 67 * 6710;
                    }
                }
                min = value;
            } else if (value > max) {
                max = value;
            }
        }
        return new Pair<>(Float.valueOf(min), Float.valueOf(max));
    }

    /**
     * Returns the formatted code, the run-length body length and a checksum built like the DCT one
     * but without a DC term.
     */
    private static Triplet<String, Integer, Long> encodeRaw(float[] blockVals) {
        Pair<Float, Float> mm = minMax(blockVals);
        float min = ((Float) mm.first).floatValue();
        float max = ((Float) mm.second).floatValue();
        String compact = RleEncoding.encode(Util.quantize(blockVals, min, max, 60, 65));
        int len = compact.length();
        long cnt = Crc32.compute(compact);
        float minRounded = roundTwoDecimals(min);
        float maxRounded = roundTwoDecimals(max);
        String formatted = String.format(Locale.US, rawFormat, new Object[]{minRounded, maxRounded, cnt, compact});
        long sum = Math.round(minRounded * 100.0f + maxRounded * 100.0f) + cnt;
        return new Triplet<>(formatted, len, sum);
    }
}
