/*
 * Gson copies a JSON object's passengerId string into this holder, leaving it null if the key is
 * absent.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

internal data class InfantPassengerDto(
    @SerializedName(value = "passengerId") val passengerId: String? = null,
)
