/*
 * Gives each alias a fixed date-format letter pattern, returned unchanged by getPattern; names
 * from EEE or MMMM follow the formatter's locale.
 */
package com.garneren.mobile.android.common.util.extension;

import org.jetbrains.annotations.NotNull;

/**
 * Define several common Date format and alias associated with their corresponding formatting pattern
 */
public enum DatePattern {
    FULL_DATE_WITH_YEAR("EEEE dd MMMM yyyy"),
    FULL_DATE("EEE, dd MMM"),
    FULL_DATE_NO_SEPARATOR("EEE dd MMM"),
    SHORT_DATE("d MMM yyyy"),
    SMALL_DATE("dd/MM/yyyy"),
    SHORT_DAY_MONTH("d MMM"),
    SHORT_DAY("d"),
    TIME("HH:mm"),
    DATE_EXCHANGE_FORMAT("yyyy-MM-dd"),
    /**
     * Quoted 'T' is literal; SSS gives milliseconds and XXX an offset such as +01:00, or Z at zero
     * offset.
     */
    ISO_DATE_FORMAT("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"),
    DAY_AND_TIME("EEE HH:mm");

    @NotNull
    private final String pattern;

    DatePattern(String pattern) {
        this.pattern = pattern;
    }

    @NotNull
    public final String getPattern() {
        return pattern;
    }
}
