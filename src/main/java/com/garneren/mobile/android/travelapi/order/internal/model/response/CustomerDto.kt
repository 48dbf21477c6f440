/*
 * Gson model of the booking customer in PassengerFieldsDto, with the customer's details and
 * companions.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * The preferences key is read as a plain String even though the property is named preferencesDto;
 * the companions key fills companionDtoList.
 */
internal data class CustomerDto(
    @SerializedName("personalDetails") val personalDetailsDto: PersonalDetailsDto? = null,
    @SerializedName("contactDetails") val contactDetailsDto: ContactDetailsDto? = null,
    @SerializedName("preferences") val preferencesDto: String? = null,
    @SerializedName("passengerType") val passengerType: String? = null,
    @SerializedName("customerProfileReferenceId") val customerProfileReferenceId: String? = null,
    @SerializedName("companions") val companionDtoList: List<CompanionDto>? = null,
)
