/*
 * Holds one product entry of a bundle response, as Gson reads it from JSON. Each serialized name
 * maps a JSON key to a Kotlin property, and several properties are renamed with a Dto suffix, so a
 * rename must keep the annotation string unchanged. The fields cover different kinds of product in
 * one flat shape: deck lists from the seat map models, amount and unit values, and lounge details.
 * A given product may fill only some of these fields, so callers must handle null for every one.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.bundle

import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.ConnectionDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.LinkDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.LoungeFacilityDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.PassengerDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.PriceDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.SegmentDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.SubProductDetailDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap.DeckDto
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a null default, so Kotlin also emits a no-argument constructor,
 * which Gson can use. A key that is absent from the JSON therefore leaves its property null. An
 * empty JSON object yields an instance where all fields are null, and this includes the lists.
 */
internal data class BundleProductDto(
    @SerializedName("productClass") val productClass: String? = null,
    @SerializedName("productId") val productId: String? = null,
    @SerializedName("bundleId") val bundleId: Int? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("productType") val productType: String? = null,
    @SerializedName("passenger") val passengerDto: PassengerDto? = null,
    @SerializedName("connection") val connectionDto: ConnectionDto? = null,
    @SerializedName("segment") val segmentDto: SegmentDto? = null,
    @SerializedName("prices") val priceListDto: List<PriceDto>? = null,
    @SerializedName("_links") val bundleLinksDto: BundleLinksDto? = null,
    @SerializedName("carrierCode") val carrierCode: String? = null,
    @SerializedName("decks") val deckListDto: List<DeckDto>? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("amount") val amount: Int? = null,
    @SerializedName("unit") val unit: String? = null,
    @SerializedName("subProductDetails") val subProductDetailsListDto: List<SubProductDetailDto>? = null,
    @SerializedName("link") val link: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("loungeName") val loungeName: String? = null,
    @SerializedName("loungeStation") val loungeStation: String? = null,
    @SerializedName("loungeFacilities") val loungeFacilityListDto: List<LoungeFacilityDto>? = null,
    @SerializedName("images") val imageLinkListDto: List<LinkDto>? = null,
    @SerializedName("loungeLocation") val loungeLocation: String? = null
)
