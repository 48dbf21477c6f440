package com.garneren.mobile.android.travelapi.customer.internal.model.common

import com.google.gson.annotations.SerializedName

/**
 * One entry of a value set (gender, document type, salutation, loyalty programme).
 */
data class ValueSetDto(
    @SerializedName("code") val code: String? = null,
    @SerializedName("name") val name: String? = null,
)
