package com.garneren.mobile.android.travelapi.customer.internal.model.personalinformation

import com.google.gson.annotations.SerializedName

/**
 * A restriction on the customer's profile.
 */
internal data class RestrictionDto(
    @SerializedName("code") val code: String? = null,
    @SerializedName("name") val name: String? = null,
)
