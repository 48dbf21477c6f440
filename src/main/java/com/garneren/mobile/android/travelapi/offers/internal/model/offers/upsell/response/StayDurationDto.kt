/*
 * Gson model of a stay length as a count plus its unit, both nullable.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.upsell.response

import com.google.gson.annotations.SerializedName

internal data class StayDurationDto(
    @SerializedName("duration")
    val duration: Int?,
    @SerializedName("stayUnit")
    val stayUnit: String?
)
