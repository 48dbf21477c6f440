/*
 * Gson model of one product characteristic: its type, a value with its unit, a label, a title and
 * an optional icon from the available-ancillaries model. Every field is nullable and defaults to
 * null.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart

import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.ImageDto
import com.google.gson.annotations.SerializedName

internal data class ProductCharacteristicsDetailDto(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("value")
    val value: String? = null,
    @SerializedName("unit")
    val unit: String? = null,
    @SerializedName("label")
    val label: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("icon")
    val icon: ImageDto? = null
)
