/*
 * Wraps an optional list of bookings under the JSON key bookings.
 */
package com.garneren.mobile.android.travelapi.broker.internal.model

import com.google.gson.annotations.SerializedName

data class TargetDataBookingDto(
    @SerializedName("bookings") val bookings: List<BookingItemDto>? = null
)
