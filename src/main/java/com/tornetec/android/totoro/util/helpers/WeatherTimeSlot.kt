package com.tornetec.android.totoro.util.helpers

/**
 * Weather forecast availability based on departure timestamp.
 */
enum class WeatherTimeSlot {
    /** Between 30 and 14 days before departure. */
    FROM_30_TO_14_DAYS,

    /** From 14 days before departure until 1 day before. */
    FROM_14_TO_1_DAYS,

    /** Within the last day before departure. */
    DEPARTURE_DAY,

    /** More than 14 days away for a destination, or the date has already passed. */
    MORE_THEN_14_DAYS_AND_DESTINATION_OR_TRIP_EXPIRED
}
