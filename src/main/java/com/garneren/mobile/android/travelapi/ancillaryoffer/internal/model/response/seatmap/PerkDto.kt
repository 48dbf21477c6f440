/*
 * Gson model of a perk with an optional code and a description given as a list of strings rather
 * than one.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap

import com.google.gson.annotations.SerializedName

internal data class PerkDto(
    @SerializedName("code") val code: String? = null,
    @SerializedName("description") val description: List<String>? = null
)
