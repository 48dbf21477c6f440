package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * Represents an individual error detail returned by the API.
 */
internal data class OrderApiErrorDto(
    @SerializedName("code") val code: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("severity") val severity: String? = null,
    @SerializedName("errorInInputPath") val errorInInputPath: String? = null
)
