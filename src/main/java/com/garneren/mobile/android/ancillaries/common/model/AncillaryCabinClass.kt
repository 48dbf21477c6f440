package com.garneren.mobile.android.ancillaries.common.model

import java.util.Locale

/**
 * Shared ancillary cabin classes.
 */
enum class AncillaryCabinClass {
    ECONOMY,
    PREMIUM_ECONOMY,
    BUSINESS,
    PREMIERE;

    /**
     * Single-letter codes and full names are both accepted. An unrecognised value gives null
     * rather than an exception, so callers must handle null.
     */
    companion object {
        /**
         * Maps a cabin code or cabin name (trimmed, case-insensitive) to a cabin class,
         * or null when it is not recognised.
         */
        fun fromCode(code: String): AncillaryCabinClass? = when (code.trim().uppercase(Locale.ROOT)) {
            "ECONOMY", "M" -> ECONOMY
            "W", "PREMIUM" -> PREMIUM_ECONOMY
            "BUSINESS", "C", "J", "WORLD BUSINESS CLASS" -> BUSINESS
            "F", "P", "FIRST", "LA PREMIERE", "LA PREMIÈRE" -> PREMIERE
            else -> null
        }
    }
}
