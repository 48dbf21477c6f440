// Stand-in for the bot-detection SDK's RleEncoding, written from DctEncoding's calls: run-length
// encodes a string of quantized symbols (a run of n > 1 equal symbols becomes n followed by the symbol).
package com.lormeto.cyfsecurity.dct;

public final class RleEncoding {
    private RleEncoding() {
    }

    public static String encode(String symbols) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < symbols.length()) {
            char c = symbols.charAt(i);
            int run = 1;
            while (i + run < symbols.length() && symbols.charAt(i + run) == c) {
                run++;
            }
            if (run > 1) {
                out.append(run);
            }
            out.append(c);
            i += run;
        }
        return out.toString();
    }
}
