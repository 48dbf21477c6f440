/*
 * Gson model of a link inside a detail entry, with a label and a tag.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart

import com.google.gson.annotations.SerializedName

internal data class VersionedDetailLinkDto(
    @SerializedName("label")
    val label: String? = null,

    @SerializedName("tag")
    val tag: String? = null
)
