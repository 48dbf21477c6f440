/*
 * Gson-mapped set of named hyperlinks read from a reservation's "_links" object, which
 * ResReservationResultDto.reservationLinks refers to. Each link is nullable and stays null when
 * its key is absent, so callers must check each one before use. All links but one are plain
 * ResLinkHrefDto values; ticketConditionsTemplated is a ResLinkHrefTemplatedDto.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

internal class ResReservationLinksDto {
    @SerializedName("self")
    val self: ResLinkHrefDto? = null

    @SerializedName("invoice")
    val invoice: ResLinkHrefDto? = null

    /**
     * Separate key from the plain "ticketconditions" link below, so either link can be present
     * without the other.
     */
    @SerializedName("ticketConditionsTemplated")
    val ticketConditionsTemplated: ResLinkHrefTemplatedDto? = null

    /**
     * The JSON key is all lower case, unlike the property and the camel-case templated key above.
     * Gson matches keys by exact case, so changing this string changes which key is read.
     */
    @SerializedName("ticketconditions")
    val ticketConditions: ResLinkHrefDto? = null

    @SerializedName("tripSummary")
    val tripSummary: ResLinkHrefDto? = null

    @SerializedName("shop")
    val shop: ResLinkHrefDto? = null

    @SerializedName("addContactDetails")
    val addContactDetails: ResLinkHrefDto? = null

    @SerializedName("pushSubscriptionPreference")
    val pushSubscriptionPreference: ResLinkHrefDto? = null

    @SerializedName("addEmergencyContactDetails")
    val addEmergencyContactDetails: ResLinkHrefDto? = null

    @SerializedName("addPhoneNumberContactDetails")
    val addPhoneNumberContactDetails: ResLinkHrefDto? = null

    @SerializedName("compensationEligibility")
    val compensationEligibility: ResLinkHrefDto? = null

    @SerializedName("upgradeInAdvanceEligibility")
    val upgradeInAdvanceEligibility: ResLinkHrefDto? = null

    @SerializedName("enumerations")
    val enumerations: ResLinkHrefDto? = null

    @SerializedName("cancelItinerary")
    val cancelItinerary: ResLinkHrefDto? = null

    @SerializedName("refresh")
    val refresh: ResLinkHrefDto? = null

    @SerializedName("nextBestActions")
    val nextBestActions: ResLinkHrefDto? = null

    @SerializedName("addMembership")
    val addMembership: ResLinkHrefDto? = null

    @SerializedName("unaccompaniedMinorContactInfo")
    val unaccompaniedMinorContactInfo: ResLinkHrefDto? = null
}
