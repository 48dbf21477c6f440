package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.confirmrebooking

import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinAirportDto
import com.google.gson.annotations.SerializedName

/**
 * Data transfer object for departure or arrival airport information when confirming a checkin rebooking.
 *
 * This contains the related airport of a flight segment for confirming rebooking.
 *
 * @property airportDto The airport data.
 */
data class ConfirmRebookingAirportDto(
    @SerializedName("airport")
    private val airportDto: CheckinAirportDto
)
