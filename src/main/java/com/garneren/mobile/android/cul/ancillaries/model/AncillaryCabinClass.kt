package com.garneren.mobile.android.cul.ancillaries.model

import java.util.Locale

/**
 * Enumeration representing the different cabin classes available on flights.
 */
enum class AncillaryCabinClass {

    ECONOMY,

    PREMIUM_ECONOMY,

    BUSINESS,

    PREMIERE;

    companion object {

        /**
         * Converts a string code to the corresponding [AncillaryCabinClass] enum.
         *
         * @param code The string representing the cabin class code or name.
         * @return The corresponding [AncillaryCabinClass], or null if the code is not recognized.
         */
        fun fromCode(code: String): AncillaryCabinClass? {
            // Input is trimmed and upper-cased first, so " j " and "Business" both give BUSINESS.
            // Both spellings of "La Première" are accepted. An unrecognised or empty code returns
            // null.
            return when (code.trim().uppercase(Locale.ROOT)) {
                "M", "Y", "ECONOMY" -> ECONOMY
                "W", "PREMIUM" -> PREMIUM_ECONOMY
                "C", "J", "BUSINESS", "WORLD BUSINESS CLASS" -> BUSINESS
                "F", "P", "LA PREMIERE", "LA PREMIÈRE", "FIRST" -> PREMIERE
                else -> null
            }
        }
    }
}
