package com.garneren.mobile.android.ui.base.model

import com.garneren.mobile.android.common.data.DateImmutable

/**
 * Data class representing flight information time.
 *
 * @property date The date of the flight.
 * @property longDate The long date of the flight.
 * @property time The time of the flight.
 * @property originalDate The original date of the flight. Optional.
 * @property dayOffset The days after the scheduled day (e.g. "+1"), when there are any.
 *
 */
data class FlightInformationTime(
    val date: String,
    val longDate: String?,
    val time: String,
    val originalDate: DateImmutable?,
    val dayOffset: String? = null,
)
