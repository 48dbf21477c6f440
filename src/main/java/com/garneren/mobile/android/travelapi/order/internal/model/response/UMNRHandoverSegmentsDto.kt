package com.garneren.mobile.android.travelapi.order.internal.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * JSON dto corresponding to UMNR handover segments
 */
@Keep
internal data class UMNRHandoverSegmentsDto(

    /** UMNR segments type */
    @SerializedName("type")
    val segmentType: String? = null,

    /** UMNR segments id */
    @SerializedName("segmentId")
    val segmentId: String? = null,

    /** call [UMNRContactDetailsDto] */
    @SerializedName("contactDetails")
    val contactDetails: UMNRContactDetailsDto? = null,

    /** call [UMNRContactAddressDto] */
    @SerializedName("contactAddress")
    val contactAddress: UMNRContactAddressDto? = null
)
