package com.garneren.mobile.android.travelapi.reservation.internal.model.requests

import com.google.gson.annotations.SerializedName

/**
 * Helper class to model passenger details involved in this request
 * @property segmentId segment id
 * @property unaccompaniedMinorContactList available contacts [UpdateUmnrUnaccompaniedMinorContactDto]
 * @property unaccompaniedMinorContactAddressList available addresses [UpdateUmnrUnaccompaniedMinorContactAddressDto]
 */
data class UpdateUmnrPassengerFlightDetailDto(
    @SerializedName("segmentId") val segmentId: String? = null,
    @SerializedName("unaccompaniedMinorContact") val unaccompaniedMinorContactList: List<UpdateUmnrUnaccompaniedMinorContactDto>? = null,
    @SerializedName("unaccompaniedMinorContactAddress") val unaccompaniedMinorContactAddressList: List<UpdateUmnrUnaccompaniedMinorContactAddressDto>? = null
)
