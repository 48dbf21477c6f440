/*
 * Gson model wrapping one optional characteristic code string, left null when the key is absent.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap

import com.google.gson.annotations.SerializedName

internal data class CharacteristicDto(
    @SerializedName("code")
    val code: String? = null
)
