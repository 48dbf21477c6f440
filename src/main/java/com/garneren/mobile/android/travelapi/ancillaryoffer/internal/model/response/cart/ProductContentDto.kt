/*
 * Gson model of one cart product's display content: text, an image, details, terms and conditions,
 * nested items, and emission figures. Any key missing from the JSON keeps its Kotlin default.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart

import com.google.gson.annotations.SerializedName

/**
 * The key "descriptions" fills the list descriptionList and the key "description" fills a single
 * string, so both can be present. The keys emission, compensated and invested all share
 * EmissionDto.
 */
internal data class ProductContentDto(
    @SerializedName("descriptions")
    val descriptionList: List<String> = listOf(),
    @SerializedName("image")
    val contentImageDto: ContentImageDto? = null,
    @SerializedName("moreDetails")
    val details: List<DetailDto>? = null,
    @SerializedName("tag")
    val tag: String? = null,
    @SerializedName("termsAndConditions")
    val termsAndConditions: List<TermsAndConditionsDto>? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("items")
    val items: List<ProductContentItemDto>? = null,
    @SerializedName("emission")
    val emission: List<EmissionDto>? = null,
    @SerializedName("compensated")
    val compensated: List<EmissionDto>? = null,
    @SerializedName("invested")
    val invested: List<EmissionDto>? = null,
    @SerializedName("description")
    val description: String? = null,
)
