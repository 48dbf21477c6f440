package com.garneren.mobile.android.travelapi.customer.internal.model.common

import com.google.gson.annotations.SerializedName

/**
 * A state or province of a country value set.
 */
data class StateValueSetDto(
    @SerializedName("code") val code: String? = null,
    @SerializedName("name") val name: String? = null,
)
