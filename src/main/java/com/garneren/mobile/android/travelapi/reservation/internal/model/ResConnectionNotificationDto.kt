/*
 * Gson model of one notice on a connection: its name, code, type and text, flags that control a
 * rebook link, the booking code and last name, and a nested links object. String vals default to
 * an empty string when the key is missing, and Gson still fills them by reflection.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

class ResConnectionNotificationDto {
    @SerializedName("name")
    val name: String = ""

    @SerializedName("code")
    val code: String = ""

    @SerializedName("airlineCode")
    var airlineCode: String? = null
        private set

    @SerializedName("operatingFlightNumber")
    var operatingFlightNumber: String? = null
        private set

    @SerializedName("type")
    val type: String = ""

    @SerializedName("text")
    val text: String = ""

    /**
     * The JSON key guidedFlow maps here; it is false when absent.
     */
    @SerializedName("guidedFlow")
    var guidedDisruptionFlow: Boolean = false
        private set

    @SerializedName("showRebookLink")
    var showRebookLink: Boolean = false
        private set

    @SerializedName("showRebookLinkText")
    val showRebookLinkText: String = ""

    @SerializedName("showLinkText")
    val showLinkText: String = ""

    @SerializedName("bookingCode")
    val bookingCode: String = ""

    @SerializedName("lastName")
    val lastName: String = ""

    /**
     * Read from the _links key.
     */
    @SerializedName("_links")
    var notificationLink: ResConnectionNotificationLinkDto? = null
        private set
}
