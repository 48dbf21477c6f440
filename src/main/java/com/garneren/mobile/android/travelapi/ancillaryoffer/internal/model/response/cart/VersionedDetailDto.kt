/*
 * Gson model of one detail entry: an optional title, a single text, a list of lines and a link.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart

import com.google.gson.annotations.SerializedName

/**
 * Missing keys leave lines empty and the other fields null.
 */
internal data class VersionedDetailDto(
    @SerializedName("title")
    val title: String? = null,

    @SerializedName("text")
    val text: String? = null,

    @SerializedName("lines")
    val lines: List<String> = emptyList(),

    @SerializedName("link")
    val link: VersionedDetailLinkDto? = null
)
