/*
 * Gson model for an item with a title, a label and lines of text, read from JSON keys whose names
 * differ from the properties.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart

import com.google.gson.annotations.SerializedName

internal data class MoreDetailsItemDto(
    @SerializedName("title")
    val moreDetailsTitle: String? = null,
    @SerializedName("label")
    val moreDetailsLabel: String? = null,
    @SerializedName("text")
    val moreDetailsTextList: List<String> = listOf(),
)
