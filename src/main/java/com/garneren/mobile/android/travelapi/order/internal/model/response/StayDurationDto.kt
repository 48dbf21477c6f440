/*
 * Gson model of a stay length: an integer duration and its unit as a string.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class StayDurationDto(
    @SerializedName("duration") val duration: Int? = null,
    @SerializedName("stayUnit") val stayUnit: String? = null,
)
