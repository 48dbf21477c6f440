/*
 * Request body part for a loyalty programme preference: the programme code and the traveller's
 * number in it.
 */
package com.garneren.mobile.android.travelapi.customer.internal.model.request

import com.google.gson.annotations.SerializedName

internal data class LoyaltyProgramPreferenceRequestDto(
    @SerializedName("code") val code: String? = null,
    @SerializedName("number") val number: String? = null,
)
