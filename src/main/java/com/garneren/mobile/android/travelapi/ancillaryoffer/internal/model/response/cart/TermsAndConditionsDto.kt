/*
 * Gson model of cart terms and conditions: a tag, a type and lines of text.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "text" fills description.
 */
internal data class TermsAndConditionsDto(
    @SerializedName("tag")
    val tag: String? = null,

    @SerializedName("text")
    val description: List<String> = listOf(),

    @SerializedName("type")
    val type: String? = null
)
