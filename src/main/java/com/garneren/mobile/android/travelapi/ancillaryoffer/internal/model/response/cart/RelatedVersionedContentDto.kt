/*
 * Groups ProductVersionedContentDto entries under one version number, with their product code and
 * identifier. Version has no default, so Kotlin callers must always pass it.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart

import com.google.gson.annotations.SerializedName

internal data class RelatedVersionedContentDto(
    @SerializedName("version")
    val version : Int?,
    @SerializedName("content")
    val productVersionedContentList: List<ProductVersionedContentDto>? = null,
    @SerializedName("productCode")
    val productCode : String? = null,
    @SerializedName("identifier")
    val productIdentifier : String? = null,
)
