/*
 * Reservation list summary holding the count of active reservations, which is zero when absent.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

internal class ResListDetailsDto {
    @SerializedName("activeReservations")
    var activeReservations: Int = 0
        private set
}
