package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * Represents the [CabinClassDto] object in the API response for the Order workflow
 * @property code Code of the cabin class
 * @property name Name of the cabin class
 */
internal data class CabinClassDto(
    @SerializedName("code") val code: String? = null,
    @SerializedName("name") val name: String? = null
)
