/*
 * Gson model of a response message carrying an optional code and description, both left null when
 * absent.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap

import com.google.gson.annotations.SerializedName

internal data class MessageDto(
    @SerializedName("code") val code: String? = null,
    @SerializedName("description") val description: String? = null
)
