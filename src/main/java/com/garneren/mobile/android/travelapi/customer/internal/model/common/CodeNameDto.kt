package com.garneren.mobile.android.travelapi.customer.internal.model.common

import com.google.gson.annotations.SerializedName

/**
 * A code with its label, as the customer API sends and takes it.
 */
data class CodeNameDto(
    @SerializedName("code") val code: String? = null,
    @SerializedName("name") val name: String? = null,
)
