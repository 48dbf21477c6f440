package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Passenger information linked to a PNR.
 */
data class PassengerInformationItemDto(
    @SerializedName("pnr") val pnr: String,
    @SerializedName("passengerIdentificationList") val passengerIdentificationList: List<PassengerIdentificationItemDto>? = null
)
