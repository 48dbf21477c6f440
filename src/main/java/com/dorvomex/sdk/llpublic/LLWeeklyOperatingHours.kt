package com.dorvomex.sdk.llpublic

import com.dorvomex.sdk.llprivate.WeeklyOperatingHours

/**
 * A POI's opening hours, as the public API hands them out.
 */
class LLWeeklyOperatingHours(private val weeklyOperatingHours: WeeklyOperatingHours) {
    override fun toString(): String = weeklyOperatingHours.toString()
}
