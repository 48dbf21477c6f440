package com.garneren.mobile.android.ui.base.model

import androidx.annotation.ColorRes
import com.garneren.mobile.android.ui.base.R

/**
 * Data class representing flight information times.
 *
 * @property scheduledDateTime The scheduled date and time of the flight taking off or landing.
 * @property updatedDateTime The updated date and time of the flight taking off or landing.
 * @property dayDelayed Indicates whether the flight is delayed by one or more days.
 * @property timeDelayed Indicates whether the flight time is delayed.
 * @property dateTimeColor The [ColorRes] of the departure date and time information.
 * Defaults to [R.color.h].
 * @property defaultDateTimeColor The default [ColorRes] of the departure date and time information.
 * Defaults to [R.color.h].
 *
 */
data class FlightInformationTimes(
    val scheduledDateTime: FlightInformationTime,
    val updatedDateTime: FlightInformationTime,
    val dayDelayed: Boolean = false,
    val timeDelayed: Boolean = false,
    @param:ColorRes @field:ColorRes // Apply ColorRes annotation to the property as well
    val dateTimeColor: Int = R.color.h,
    @param:ColorRes @field:ColorRes // Apply ColorRes annotation to the property as well
    val defaultDateTimeColor: Int = R.color.h,
)
