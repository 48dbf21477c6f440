package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Passenger flight detail of a reservation.
 */
internal data class ResPassengerFlightDetailDto(
    @SerializedName("segmentId")
    val segmentId: Int = 0,
    @SerializedName("loungeAccess")
    val loungeAccess: ResLoungeAccessDto? = null,
    @SerializedName("cabin")
    val cabin: ResCabinDto? = null,
    @SerializedName("checkinStatus")
    val checkInStatus: ResPairDto? = null,
    @SerializedName("checkinStatusLegacyKL")
    val checkinStatusLegacyKL: String? = null,
    @SerializedName("notifications")
    val notifications: List<ResNotificationDto>? = null,
    @SerializedName("unaccompaniedMinorContact")
    val unaccompaniedMinorContacts: List<ResUnaccompaniedMinorContactDto>? = null,
    @SerializedName("unaccompaniedMinorContactAddress")
    val unaccompaniedMinorContactAddresses: List<ResUnaccompaniedMinorContactAddressDto>? = null,
    @SerializedName("_links")
    val linkList: ResPassengerFlightDetailLinksDto? = null,
) {
    /**
     * Cabin of a passenger flight detail.
     */
    data class ResCabinDto(
        @SerializedName("code")
        val code: String? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("simplifiedCabinClass")
        val simplifiedCabinClass: String? = null,
    )
}
