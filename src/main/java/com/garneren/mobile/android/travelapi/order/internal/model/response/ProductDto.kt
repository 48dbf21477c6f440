package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * DTO (Data Transfer Object) of a product
 *
 * @property priceDto contains information about the product’s price details
 * @property oldPriceDto contains information about the product old’s price details
 * @property paymentPriceDto contains information about the product’s payment price details
 * @property milesPriceDto contains information about the product’s miles price details
 * @property paymentMilesPriceDto contains information about the product’s payment miles price details
 */
internal data class ProductDto(
    @SerializedName("productType") val productType: String? = null,
    @SerializedName("productTypeText") val productTypeText: String? = null,
    @SerializedName("price") val priceDto: PriceDto? = null,
    @SerializedName("oldPrice") val oldPriceDto: PriceDto? = null,
    @SerializedName("paymentPrice") val paymentPriceDto: PriceDto? = null,
    @SerializedName("milesPrice") val milesPriceDto: PriceDto? = null,
    @SerializedName("paymentMilesPrice") val paymentMilesPriceDto: PriceDto? = null,
    @SerializedName("passenger") val passengerDto: PassengerDto? = null,
    @SerializedName("btu") val btuDto: BtuDto? = null,
    @SerializedName("connection") val connectionDto: ConnectionDto? = null,
    @SerializedName("segment") val segmentDto: SegmentDto? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("seatNumber") val seatNumber: String? = null,
    @SerializedName("extraSeatNumbers") val extraSeatNumbers: String? = null,
    @SerializedName("unit") val unit: String? = null,
    @SerializedName("baseAllowance") val baseAllowance: Int? = null,
    @SerializedName("extraAllowance") val extraAllowance: Int? = null,
    @SerializedName("boughtAllowance") val boughtAllowance: Int? = null,
    @SerializedName("co2Kg") val co2Kg: Double? = null,
    @SerializedName("distanceKm") val distanceKm: Int? = null,
    @SerializedName("fuelLiters") val fuelLiters: Int? = null,
    @SerializedName("capacity") val capacity: String? = null,
    @SerializedName("productUsageTime") val productUsageTime: Int? = null,
    @SerializedName("wifiCode") val wifiCode: String? = null
)
