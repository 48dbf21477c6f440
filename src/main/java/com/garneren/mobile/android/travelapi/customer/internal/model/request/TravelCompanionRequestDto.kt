/*
 * Request body for a travel companion, nesting salutation, email account and loyalty preference as
 * objects.
 */
package com.garneren.mobile.android.travelapi.customer.internal.model.request

import com.google.gson.annotations.SerializedName

/**
 * Salutation is sent as a code only, while the loyalty preference carries both code and number.
 */
internal data class TravelCompanionRequestDto(
    @SerializedName("salutation") val salutation: SalutationRequestDto? = null,
    @SerializedName("givenNames") val givenNames: String? = null,
    @SerializedName("surname") val surname: String? = null,
    @SerializedName("dateOfBirth") val dateOfBirth: String? = null,
    @SerializedName("emailAccount") val emailAccount: EmailRequestDto? = null,
    @SerializedName("loyaltyProgramPreference") val loyaltyProgramPreference: LoyaltyProgramPreferenceRequestDto? = null,
)
