/*
 * Gson-mapped list-level links under "_links"; addMissingBooking stays null when the key is
 * absent.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

internal class ResReservationsLinksDto {
    @SerializedName("addMissingBooking")
    val addMissingBooking: ResLinkHrefDto? = null
}
