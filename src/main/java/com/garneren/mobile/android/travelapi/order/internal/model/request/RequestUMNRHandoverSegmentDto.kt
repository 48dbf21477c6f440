package com.garneren.mobile.android.travelapi.order.internal.model.request

import com.google.gson.annotations.SerializedName

/**
 * Represents a unaccompanied minor handover segment object
 * @property contactType Contact type
 * @property segmentId Segment id
 * @property contactDetails UM contact details
 * @property contactAddress UM contact address
 */
internal data class RequestUMNRHandoverSegmentDto(
    @SerializedName("contactType") val contactType: String? = null,
    @SerializedName("segmentId") val segmentId: String? = null,
    @SerializedName("contactDetails") val contactDetails: RequestUMNRContactDetailsDto? = null,
    @SerializedName("contactAddress") val contactAddress: RequestUMNRContactAddressDto? = null
)
