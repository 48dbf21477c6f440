/*
 * Reservation part of the root request body.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request

import com.google.gson.annotations.SerializedName

/**
 * Only bookingCode is non-null, and itinerary and passengers have no defaults, so each caller must
 * pass them, even as null.
 */
data class CheckinReservationRequestDto(
    @SerializedName("bookingCode")
    val bookingCode: String,
    @SerializedName("itinerary")
    val checkinItineraryDto: CheckinItineraryRequestDto?,
    @SerializedName("passengers")
    val checkinPassengerDtoList: List<CheckinPassengerRequestDto>?
)
