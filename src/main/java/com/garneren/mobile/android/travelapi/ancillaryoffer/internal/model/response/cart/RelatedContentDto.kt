/*
 * Gson model that links a product code to its content, given both as plain entries and as
 * versioned groups of RelatedVersionedContentDto, plus a segment and a link.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart

import com.google.gson.annotations.SerializedName

internal data class RelatedContentDto(
    @SerializedName("productCode")
    val productCode: String? = null,
    @SerializedName("content")
    val productContentList: List<ProductContentDto>? = null,
    @SerializedName("versionedContent")
    val productVersionedContentList: List<RelatedVersionedContentDto>? = null,
    @SerializedName("segment")
    val segment: SegmentDto? = null,
    @SerializedName("inspireLink")
    val inspireLink: InspireLinkDto? = null,
    @SerializedName("tag")
    val tag: String? = null
) {
    /**
     * Nested object under the "segment" key; it holds only the numeric segment id.
     */
    data class SegmentDto(
        @SerializedName("segmentId")
        val segmentId: Int? = null,
    )

    /**
     * Nested object under the "inspireLink" key; it holds the "href" string.
     */
    data class InspireLinkDto(
        @SerializedName("href")
        val href: String? = null,
    )
}
