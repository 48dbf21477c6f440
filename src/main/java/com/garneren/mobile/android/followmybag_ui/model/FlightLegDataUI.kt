package com.garneren.mobile.android.followmybag_ui.model

/**
 * FlightLegDataUI is the data model for the flight leg details of the FMB module.
 *
 * @property isFirstBagOnBelt Indicates if the bag is the first one on the belt.
 * @property isLastBagOnBelt Indicates if the bag is the last one on the belt.
 * @property arrivalBaggageBelt The arrival baggage belt information.
 * @property expectedBagOnBeltMinutes The expected number of minutes for the bag to arrive on the belt.
 * @property expectedBagOnBeltHours The expected number of hours for the bag to arrive on the belt.
 */
data class FlightLegDataUI(
    val isFirstBagOnBelt: Boolean? = null,
    val isLastBagOnBelt: Boolean? = null,
    val arrivalBaggageBelt: String? = null,
    val expectedBagOnBeltMinutes: Int? = null,
    val expectedBagOnBeltHours: Int? = null
)
