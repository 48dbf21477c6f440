/*
 * Gson model of one fare condition: code, inclusion flag, relevance and short-list flag, with
 * title, pictogram and attribute source defaulting to null.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.upsell.response

import com.google.gson.annotations.SerializedName

/**
 * The commercial label is the only property typed non-null, but the label's own text may still be
 * null.
 */
internal data class FareConditionDto(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("pictogram")
    val pictogram: String? = null,
    @SerializedName("code")
    val code: String?,
    @SerializedName("included")
    val included: Boolean?,
    @SerializedName("relevance")
    val relevance: Int?,
    @SerializedName("shortList")
    val shortList: Boolean?,
    @SerializedName("commercialLabel")
    val commercialLabelDto: CommercialLabelDto,

    @SerializedName("attributeSource")
    val attributeSource: String? = null
)
