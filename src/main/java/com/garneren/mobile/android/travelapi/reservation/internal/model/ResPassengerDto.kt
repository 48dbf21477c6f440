/*
 * Gson model of one passenger in a reservation, covering name, title, type and birth date. It also
 * holds lists of contact details, memberships, notifications, ordered products, tickets and
 * per-flight details, each null when its key is absent. An infant travelling with the passenger is
 * parsed recursively into this same type.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

internal class ResPassengerDto {
    @SerializedName("advancePassengerInformation") val advancePassengerInformation: ResAdvancePassengerInformationDto? = null
    @SerializedName("contactDetails") val contactDetails: List<ResCommunicationChannelViewDto>? = null
    /**
     * Read from the singular key "contractInformation" into a list.
     */
    @SerializedName("contractInformation") val contractInformations: List<ResContractInformationDto>? = null
    @SerializedName("currentlyLoggedOn") val currentlyLoggedOn: Boolean = false
    @SerializedName("dateOfBirth") val dateOfBirth: String? = null
    @SerializedName("earnQuote") val earnQuote: ResEarnQuoteDto? = null
    @SerializedName("emergencyContacts") val emergencyContacts: List<ResEmergencyContactDto>? = null
    @SerializedName("firstName") val firstName: String = ""
    /**
     * Read from "id", and a missing key leaves the value at 0.
     */
    @SerializedName("id") val passengerId: Int = 0
    @SerializedName("lastName") val lastName: String = ""
    /**
     * Has the same type as the enclosing passenger, so an infant carries its own tickets,
     * notifications and infant field.
     */
    @SerializedName("infant") val infant: ResPassengerDto? = null
    @SerializedName("memberships") val memberships: List<ResMembershipViewDto>? = null
    @SerializedName("notifications") val notifications: List<ResNotificationDto>? = null
    @SerializedName("orderedProducts") val orderedProducts: List<ResAncillaryProductViewDto>? = null
    @SerializedName("passengerFlightDetails") val passengerFlightDetails: List<ResPassengerFlightDetailDto>? = null
    /**
     * Parsed from the JSON "_links" object.
     */
    @SerializedName("_links") val passengerLinks: ResPassengerLinksDto? = null
    @SerializedName("thirdPartyOrderedProducts") val thirdPartyOrderedProducts: List<ResAncillaryProductViewDto>? = null
    @SerializedName("tickets") val tickets: List<ResTicketDto>? = null
    @SerializedName("title") val title: ResPairDto? = null
    @SerializedName("type") val type: ResPairDto? = null
}
