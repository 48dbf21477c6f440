package com.garneren.mobile.android.travelapi.reservation.internal.model.requests

import com.google.gson.annotations.SerializedName

/**
 * Helper class representing the passenger with its add-on details
 * @property id passenger id
 * @property passengerFlightDetailsList available details
 * [UpdateUmnrPassengerFlightDetailDto]
 */
data class UpdateUmnrPassengerDto(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("passengerFlightDetails") val passengerFlightDetailsList: List<UpdateUmnrPassengerFlightDetailDto>? = null
)
