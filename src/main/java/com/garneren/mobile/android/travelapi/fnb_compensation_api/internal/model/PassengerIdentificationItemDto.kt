package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Passenger identity (first and last name).
 */
data class PassengerIdentificationItemDto(
    @SerializedName("firstName") val firstName: String,
    @SerializedName("lastName") val lastName: String
)
