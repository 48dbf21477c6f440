package com.garneren.mobile.android.common.util.helper

import com.garneren.mobile.android.common.util.extension.localDateToEpochMillis
import java.time.LocalDate

/**
 * Helper class to centralize date calculation.
 */
public class DateCalculationHelper {
    /**
     * Return the epoch value of the date resolved from the dates given as parameters.
     *
     * @param startDate, the beginning date used for calculation.
     * @param endDate, the end date used for calculation.
     * @param amenDate, the amendment date of an exchange.
     * @return the epoch value of the resolved date.
     */
    public fun resolveEpochDay(startDate: LocalDate?, endDate: LocalDate?, amenDate: LocalDate?): Long = when {
        // The first match wins: an end date after the start, then an amendment date before the
        // start, then the start. An end date equal to the start falls through.
        startDate != null && endDate != null && endDate.isAfter(startDate) -> {
            endDate
        }
        startDate != null && amenDate != null && amenDate.isBefore(startDate) -> {
            amenDate
        }
        startDate != null -> {
            startDate
        }
        // With no start date the amendment date is ignored, and a null end date falls back to
        // today.
        endDate == null -> {
            LocalDate.now()
        }
        else -> {
            endDate
        }
    }.localDateToEpochMillis()
}
