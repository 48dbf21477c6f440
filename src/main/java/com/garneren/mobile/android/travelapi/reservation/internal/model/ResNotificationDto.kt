/*
 * Gson model of one notification attached to a passenger in ResPassengerDto. It carries the
 * notification's code, type and text, booking details, and flags for a guided flow and a rebook
 * link.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

class ResNotificationDto {
    @SerializedName("airlineCode") val airlineCode: String? = null
    @SerializedName("bookingCode") val bookingCode: String? = null
    @SerializedName("code") val code: String = ""
    @SerializedName("guidedFlow") val guidedDisruptionFlow: Boolean = false
    @SerializedName("lastName") val lastName: String? = null
    /**
     * Filled from the JSON "_links" object, which is parsed as a ResCheckinLinkDto.
     */
    @SerializedName("_links") val notificationLink: ResCheckinLinkDto? = null
    @SerializedName("name") val name: String = ""
    @SerializedName("operatingFlightNumber") val operatingFlightNumber: String? = null
    /**
     * A missing key means false, and the link text below is a separate field that may be null.
     */
    @SerializedName("showRebookLink") val showRebookLink: Boolean = false
    @SerializedName("showRebookLinkText") val showRebookLinkText: String? = null
    @SerializedName("text") val text: String? = null
    @SerializedName("type") val type: String = ""
}
