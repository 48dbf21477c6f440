/*
 * Gson model holding one optional commercial name, read from the JSON key name.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap

import com.google.gson.annotations.SerializedName

internal data class CommercialDescriptionDto(
    @SerializedName("name") val name: String? = null
)
