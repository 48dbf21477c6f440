/*
 * Wraps a DecimalFormat taken from the US number instance with numberPattern applied, so the
 * separators follow US rules whatever the device locale is. The label fields are decoded strings
 * kept beside it; the constructor uses none of them.
 */
package com.lormeto.cyfsecurity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

class PatternFormatter {
    static String numberPattern = StringDecoder.decode("", 12525 ^ (0xffff & CYFIntegrityChecker.patternSeed));
    private final DecimalFormat numberFormat;
    static String formatLabel = StringDecoder.decrypt("", 0xffff & (CYFIntegrityChecker.commandSeed >>> 16) ^ 50689);
    static String unitLabel = StringDecoder.unscramble("", 0xffff & CYFIntegrityChecker.formatSeed ^ 0x150a);
    static String prefixLabel = StringDecoder.unmask("", 0xffff & CYFIntegrityChecker.messageSeed ^ 0xce21);
    static String suffixLabel = StringDecoder.decode("", 0xffff & CYFIntegrityChecker.displaySeed ^ 58259);
    static String defaultLabel = StringDecoder.decrypt("", 0xffff & 0 ^ 0);
    private static final Locale usLocale = Locale.US;

    PatternFormatter() {
        // Each instance owns its own DecimalFormat, which is not thread-safe, so threads should
        // not share one instance without locking.
        this.numberFormat = (DecimalFormat) NumberFormat.getNumberInstance(usLocale);
        this.numberFormat.applyPattern(numberPattern);
    }
}
