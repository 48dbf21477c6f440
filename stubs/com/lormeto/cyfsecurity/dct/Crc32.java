// Stand-in for the bot-detection SDK's Crc32, written from DctEncoding's calls: the CRC-32 of a
// string's UTF-8 bytes.
package com.lormeto.cyfsecurity.dct;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

public final class Crc32 {
    private Crc32() {
    }

    public static long compute(String text) {
        CRC32 crc = new CRC32();
        crc.update(text.getBytes(StandardCharsets.UTF_8));
        return crc.getValue();
    }
}
