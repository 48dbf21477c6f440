/*
 * Gson model of an offer response holding optional lists of errors, products, related content,
 * fare conditions and disclaimers, plus links. Every property is nullable and defaults to null, so
 * callers must handle any key that is absent. Links nest one level deep: LinksDto wraps an
 * optional PatchShopDto that carries display text and an href.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart

import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.ErrorDto
import com.google.gson.annotations.SerializedName

internal data class OfferResponseDto(
    @SerializedName("errors")
    val errorList: List<ErrorDto>? = null,
    @SerializedName("products")
    val productListDto: List<ProductOfferDto>? = null,
    @SerializedName("relatedContent")
    val relatedContentDto: List<RelatedContentDto>? = null,
    @SerializedName("fareConditions")
    val fareConditionsDto: List<FareConditionDto>? = null,
    @SerializedName("disclaimers")
    val disclaimersDto: List<DisclaimerDto>? = null,
    @SerializedName("links")
    val links: LinksDto? = null
) {

    data class LinksDto(
        @SerializedName("patchShop")
        val patchShop: PatchShopDto? = null
    )

    data class PatchShopDto(
        @SerializedName("text")
        val text: String? = null,
        @SerializedName("href")
        val href: String? = null,
    )
}
