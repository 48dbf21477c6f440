/*
 * Lists duration units and turns text codes into them, with OTHER as the fallback.
 */
package com.garneren.mobile.android.apolloclient.model.enums

enum class DurationUnitType {
    YEAR, MONTH, DAY, HOUR, MINUTE, OTHER;

    companion object {
        fun valueOfCode(value: String?): DurationUnitType {
            // Matching is exact and case-sensitive, so null or "day" gives OTHER.
            return entries.firstOrNull { it.name == value } ?: OTHER
        }
    }
}
