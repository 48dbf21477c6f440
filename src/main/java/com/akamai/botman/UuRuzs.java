/*
 * Builds a 19-entry key table once when the class loads and uses it to XOR-decode strings, cycling
 * through the table from a position the caller picks. The static initializer runs a() before any
 * call to b() can happen, because b() reads the table from field b.
 */
package com.akamai.botman;

public class UuRuzs {
    /**
     * Key table filled by a(). Its length, 19, is the modulus for the key position in b().
     */
    static char[] b;
    /**
     * Starts equal to 0x15b4, so the XOR test in b() comes out zero.
     */
    public static int a = 5556;

    static {
        // Class initialization runs this before any static call to b(), so the table is set before
        // decoding starts.
        UuRuzs.a();
    }

    // Derives the 19-entry XOR key table from the seed values.
    static void a() {
        char[] seeds = new char[]{'\u1927', '\u1490', '\u5140', '\u3c49', '\u3b1a', '\u3926', '\u1da2', '\u2956'};
        int n = 19;
        char[] table = new char[n];
        int value = 3;
        // Seeds are chosen with 7 & i, so the eight seeds repeat for i = 0..7, 8..15 and 16..18.
        for (int i = 0; i < n; ++i) {
            value = (value + ((~value | i) + (~i | value) - ~(value | i) * 2 - (value & i) * 2) + 109 + seeds[7 & i]) % 256;
            table[i] = (char) value;
        }
        // The table is published only after all 19 entries are filled.
        UuRuzs.b = table;
    }

    // XOR-decodes the string with the key table, starting at the given key position.
    public static String b(String encoded, int position) {
        char[] table = UuRuzs.b;
        char[] decoded = new char[encoded.length()];
        char[] chars = encoded.toCharArray();
        int index = 0;
        // The starting position can exceed the table length. The first slot is position % 19, so a
        // position of 40 starts at slot 2.
        int keyIndex = position;
        while (index < encoded.length()) {
            int slot = keyIndex % table.length;
            // Each output char is the input char XOR one table entry, so running b() again on the
            // output with the same position gives back the input.
            decoded[index] = (char) (chars[index] ^ table[slot]);
            ++index;
            // Moves on to the next slot. The modulo on the next pass wraps 19 back to 0.
            keyIndex = slot + 1;
            // Junk loop; skipped while a keeps its initial value.
            if ((UuRuzs.a ^ 0x15b4) != 0) {
                while (true) {
                    int current = UuRuzs.a;
                    int selector = current + 39;
                    if (selector != 80) {
                        if (selector == 148) {
                            UuRuzs.a = ((current >> 96) + current) % 103;
                            break;
                        }
                        if (selector == 171) {
                            UuRuzs.a = (current >> 25) + current;
                            continue;
                        }
                        if (selector != 251) {
                            continue;
                        }
                        UuRuzs.a = (current >> 7 ^ 0xb5d) >> 49;
                    }
                    while (true) {
                        UuRuzs.a = UuRuzs.a * 66 >> 74;
                    }
                }
            }
        }
        return new String(decoded);
    }

}
