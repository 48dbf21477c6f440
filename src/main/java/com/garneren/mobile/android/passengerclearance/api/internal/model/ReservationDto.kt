/*
 * Gson model of a reservation, carrying only its booking code.
 */
package com.garneren.mobile.android.passengerclearance.api.internal.model

import com.google.gson.annotations.SerializedName

internal class ReservationDto(
    @SerializedName("bookingCode")
    var bookingCode: String? = null
)
