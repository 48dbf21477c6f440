/*
 * Builds a fixed 235-entry character table once when the class loads and decodes a string by
 * XORing each character with consecutive table entries from a given offset. The index wraps past
 * the last entry, so any non-negative offset can be used.
 */
package com.lormeto.cyfsecurity.dct;

public class XorStringDecoder {
    static char[] table;

    static {
        buildTable();
    }

    // Expands the seeds into the 235-entry XOR key table.
    static void buildTable() {
        int[] seeds = {5529, 7120, 12769, 8835, 3265, 26967, 3709, 11775};
        char[] result = new char[235];
        int state = 3;
        for (int index = 0; index < 235; index++) {
            int mixed = state ^ index;
            int inverted = ~state;
            // Each entry depends on the previous state, the index and one of the eight seeds
            // chosen by the low three bits of the index.
            state = ((state ^ mixed) + (mixed | inverted) * 2 - inverted * 2 + 17 + seeds[index & 7]) % 256;
            result[index] = (char) state;
        }
        table = result;
    }

    public static String decode(String encoded, int offset) {
        char[] decodeTable = table;
        char[] decoded = new char[encoded.length()];
        char[] encodedCharArray = encoded.toCharArray();
        int pos = 0;
        while (pos < encoded.length()) {
            char ch = encodedCharArray[pos];
            int index = offset % decodeTable.length;
            decoded[pos] = (char) (ch ^ decodeTable[index]);
            pos++;
            // Offset moves one entry per character, wrapping through the modulo on the next pass.
            offset = index + 1;
        }
        return new String(decoded);
    }
}
