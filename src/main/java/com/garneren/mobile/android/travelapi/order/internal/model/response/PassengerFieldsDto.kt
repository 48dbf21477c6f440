/*
 * Gson model of passenger form data: passengers, allowed input values, a time limit, the customer,
 * location texts and remarks, handover segments and links.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * Two keys differ from their property names: inputFieldValueLists fills inputFieldValueDtoList,
 * and umnrHandoverSegments fills umHandoverSegments. Keep the annotation strings when renaming.
 */
internal data class PassengerFieldsDto(
    @SerializedName("passengers") val passengerDtoList: List<PassengerDto>? = null,
    @SerializedName("pnrOnHoldOption") val pnrOnHoldOption: Boolean? = null,
    @SerializedName("inputFieldValueLists") val inputFieldValueDtoList: List<InputFieldValueDto>? = null,
    @SerializedName("timeLimit") val timeLimitDto: TimeLimitDto? = null,
    @SerializedName("customer") val customerDto: CustomerDto? = null,
    @SerializedName("locationSpecificTexts") val locationSpecificTexts: List<String>? = null,
    @SerializedName("locationSpecificRemarks") val locationSpecificRemarks: List<RemarkTextDto>? = null,
    @SerializedName("umnrHandoverSegments") val umHandoverSegments: List<UMNRHandoverSegmentsDto>? = null,
    @SerializedName("_links") val links: Map<String, LinkDto>? = null,
)
