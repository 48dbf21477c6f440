package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkinpassenger

import com.google.gson.annotations.SerializedName

/**
 * Passenger
 *
 * @property id passenger id
 * @property infant infant travelling with the passenger
 */
data class PassengerRequestDto(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("infant")
    val infant: PassengerRequestDto? = null
)
