package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * Represents the [BtuDto] object in the API response for the Order workflow
 * @property btuId BTU id
 * @property btuDetails List of [ConnectionDto] objects
 */
internal data class BtuDto(
    @SerializedName("btuId") val btuId: String? = null,
    @SerializedName("btuDetails") val btuDetails: List<ConnectionDto>? = null
)
