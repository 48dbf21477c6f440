package com.garneren.mobile.android.travelapi.broker.internal.model

import com.google.gson.annotations.SerializedName

/**
 * One booking handed to the broker: the passenger's name under its passenger code.
 */
data class BookingItemDto(
    @SerializedName("name") val name: String? = null,
    @SerializedName("passenger_code") val passengerCode: String? = null,
)
