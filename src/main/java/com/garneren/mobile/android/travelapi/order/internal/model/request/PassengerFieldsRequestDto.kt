package com.garneren.mobile.android.travelapi.order.internal.model.request

import com.google.gson.annotations.SerializedName

/**
 * Passengers fields request body [PassengerFieldsRequestDto] (network version)
 */
internal data class PassengerFieldsRequestDto(
    @SerializedName("passengers") val passengers: List<RequestPassengerDto>? = null ,
    @SerializedName("pnrOnHoldOption") val pnrOnHoldOption: Boolean? = null,
    @SerializedName("umnrHandoverSegments") val umnrHandoverSegments:List<RequestUMNRHandoverSegmentDto>? = null
)
