/*
 * Holds one product offered in a cabin, built from seat-map JSON, reusing the segment, connection,
 * passenger and price types of the available-ancillaries model.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap

import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.ConnectionDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.PassengerDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.PriceDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.SegmentDto
import com.google.gson.annotations.SerializedName

/**
 * Several JSON keys, such as "_links", "columns"-style renames like "prices", map to differently
 * named properties, so a property can be renamed freely while editing a SerializedName value
 * changes what gets read; all fields stay null when absent.
 */
internal data class CabinProductDto(
    @SerializedName("_links")
    val linksDto: CabinProductLinkDto? = null,
    @SerializedName("productClass")
    val productClass: String? = null,
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("productType")
    val productType: String? = null,
    @SerializedName("segment")
    val segmentDto: SegmentDto? = null,
    @SerializedName("connection")
    val connectionDto: ConnectionDto? = null,
    @SerializedName("passenger")
    val passengerDto: PassengerDto? = null,
    @SerializedName("prices")
    val priceListDto: List<PriceDto>? = null,
    @SerializedName("productId")
    val productId: String? = null
)
