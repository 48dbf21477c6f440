package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Links of a passenger flight detail.
 */
internal data class ResPassengerFlightDetailLinksDto(
    @SerializedName("addUnaccompaniedMinorContact")
    val addUnaccompaniedMinorContact: ResLinkHrefDto? = null,
    @SerializedName("addUnaccompaniedMinorContactAddress")
    val addUnaccompaniedMinorContactAddress: ResLinkHrefDto? = null,
    @SerializedName("handlingAdviseForUnaccompaniedMinor")
    val handlingAdviceForUnaccompaniedMinor: ResLinkHrefDto? = null,
)
