/*
 * Trip search kinds; the companion maps external codes and names onto them, defaulting to ONE_WAY.
 */
package com.garneren.mobile.android.booking.feature.model.common

enum class SearchType {
    ONE_WAY,
    RETURN,
    MULTI_CITY;

    companion object {
        /**
         * Matching is case-sensitive: "rt" or any other code gives ONE_WAY, never MULTI_CITY.
         */
        fun fromCode(code: String): SearchType = when (code) {
            "RT" -> RETURN
            else -> ONE_WAY
        }

        fun fromName(name: String): SearchType {
            return when (name) {
                "RETURN", "DAY_RETURN", "SAMEDAY_RETURN" -> RETURN
                "OPEN_JAW", "MULTIPLE" -> MULTI_CITY
                else -> ONE_WAY
            }
        }
    }
}
