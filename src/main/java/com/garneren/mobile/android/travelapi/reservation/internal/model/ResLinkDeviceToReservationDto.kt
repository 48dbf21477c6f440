/*
 * Request body that links a push-notification device to a reservation.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

internal class ResLinkDeviceToReservationDto(
    @SerializedName("pushNotificationManagerId")
    val pushNotificationManagerId: String,
    @SerializedName("optIn")
    val optIn: String,
    @SerializedName("language")
    val language: LinkDeviceResPair,
    @SerializedName("lastSeen")
    val lastSeen:String,
    @SerializedName("device")
    val device: LinkDeviceResPair
){
    /**
     * These are not constructor parameters, so every instance sends a default application object
     * and the same fixed provider name.
     */
    @SerializedName("application")
    val application = ResApplicationDto()
    @SerializedName("providerName")
    val providerName = "AD4S"
}
