/*
 * Gson-mapped single reservation that nests passengers, itinerary, contacts, notifications,
 * tickets' time limits and links. bookingCode is the only non-nullable property and is an empty
 * string when absent.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

internal class ResReservationResultDto {
    @SerializedName("thirdPartyOrderedProducts")
    val thirdPartyOrderedProducts: List<ResAncillaryProductViewDto>? = null

    /**
     * The JSON key "ticketTimeLimits" is read into cancelDateTimes, and each element carries one
     * cancelDatetime string.
     */
    @SerializedName("ticketTimeLimits")
    val cancelDateTimes: List<ResTicketTimeLimitsDto>? = null

    @SerializedName("reservationResourceId")
    val reservationResourceId: String? = null

    @SerializedName("posCountry")
    val posCountry: String? = null

    @SerializedName("bookingCode")
    val bookingCode: String = ""

    @SerializedName("reservationTypes")
    val reservationTypes: List<ResPairDto>? = null

    /**
     * Unlike every other property here, notifications is a var, so it can be replaced after
     * parsing.
     */
    @SerializedName("notifications")
    var notifications: List<ResNotificationDto>? = null

    @SerializedName("_links")
    val reservationLinks: ResReservationLinksDto? = null

    @SerializedName("passengers")
    val passengers: List<ResPassengerDto>? = null

    @SerializedName("itinerary")
    val itinerary: ResItineraryDto? = null

    @SerializedName("contactDetails")
    val contactDetails: List<ResCommunicationChannelViewDto>? = null

    @SerializedName("emergencyContacts")
    val emergencyContacts: List<ResContactDetailDto>? = null
}
