/*
 * Wraps the passengers array of an available-ancillaries response.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

/**
 * The list itself is null when the key is absent.
 */
internal data class PassengerListDto(
    @SerializedName("passengers")
    val passengerListDto: List<PassengerDto>? = null
)
