package com.garneren.mobile.android.booking.feature.model.flightlist

import java.time.LocalDate

/**
 * Dates of a lowest fare date group for one connection.
 */
data class LowestFareDateInformation(
    val connectionIndex: Int,
    val middleDate: LocalDate,
    val lowerBound: LocalDate,
    val upperBound: LocalDate?,
    val type: Type,
    val isLFOCallEnabled: Boolean = true,
    val isLFOAvailableForSelectedDate: Boolean = false,
) {
    /**
     * Type definition for the supported LFO information objects.
     *
     * - INITIAL: The base date group.
     * - PREPEND: A date group placed before the current one.
     * - APPEND: A date group placed after the current one.
     */
    enum class Type {
        INITIAL,
        /**
         * Built from LoadMoreDatesTab.Before, with middleDate set to the upper bound.
         */
        PREPEND,
        /**
         * Built from LoadMoreDatesTab.After, with middleDate set to the lower bound, and may have
         * no upper bound.
         */
        APPEND
    }
}
