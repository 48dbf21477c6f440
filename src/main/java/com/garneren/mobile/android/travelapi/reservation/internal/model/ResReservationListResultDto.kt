/*
 * Gson-mapped top level of a reservation list response: list-level links from "_links", list
 * details and the reservations themselves, each null when absent.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

internal class ResReservationListResultDto {
    @SerializedName("_links")
    val reservationsLinks: ResReservationsLinksDto? = null

    @SerializedName("reservationListDetails")
    val reservationListDetails: ResListDetailsDto? = null

    @SerializedName("reservations")
    val reservations: List<ResReservationResultDto>? = null
}
