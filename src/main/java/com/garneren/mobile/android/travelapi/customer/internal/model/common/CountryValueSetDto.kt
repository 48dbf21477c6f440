package com.garneren.mobile.android.travelapi.customer.internal.model.common

import com.google.gson.annotations.SerializedName

/**
 * A country of the country value set, with its phone prefix and, where the API gives them, its
 * states.
 */
data class CountryValueSetDto(
    @SerializedName("code") val code: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("phonePrefix") val phonePrefix: String? = null,
    @SerializedName("states") val states: List<StateValueSetDto>? = null,
)
