/*
 * Top-level Gson model of a seat map response, gathering products, messages, legend entries,
 * related content, a shop id and links.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap

import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart.RelatedContentDto
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable. Only relatedContent defaults to an empty list, so the other fields must
 * be null-checked when their keys are missing.
 */
internal data class SeatMapResponseDto(
    @SerializedName("products")
    val productListDto: List<SeatmapProductDto>? = null,
    @SerializedName("messages")
    val messageListDto: List<MessageDto>? = null,
    @SerializedName("legend")
    val legend: List<ProductPerksPassengerDto>? = null,
    @SerializedName("relatedContent")
    val relatedContent: List<RelatedContentDto>? = listOf(),
    @SerializedName("shopId")
    val shopId: String? = null,
    @SerializedName("links")
    val linksDto: SeatmapLinksDto? = null
)
