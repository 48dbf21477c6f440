/*
 * Holds a product-offer response read by Gson, grouped by category: most categories arrive as
 * lists of ProductDto, while insurance, time-to-think and flight each arrive as a single object.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a category missing from the JSON stays null
 * rather than becoming an empty list, and callers must null-check each one. Some property names
 * differ from their JSON keys: insuranceProducts reads the singular key insuranceProduct, and
 * specialServicesProducts reads specialServices.
 */
internal data class ProductListDto(
    @SerializedName("seatProducts")
    val seatProducts: List<ProductDto>? = null,

    @SerializedName("baggageProducts")
    val baggageProducts: List<ProductDto>? = null,

    @SerializedName("loungeProducts")
    val loungeProducts: List<ProductDto>? = null,

    @SerializedName("environmentalProducts")
    val environmentalProducts: List<ProductDto>? = null,

    @SerializedName("reforestationProducts")
    val reforestationProducts: List<ProductDto>? = null,

    @SerializedName("mealProducts")
    val mealProducts: List<ProductDto>? = null,

    @SerializedName("insuranceProduct")
    val insuranceProducts: InsuranceProductDto? = null,

    @SerializedName("timeToThinkProduct")
    val timeToThinkProduct: TimeToThinkProductDto? = null,

    @SerializedName("flightProduct")
    val flightProductDto: FlightProductDto? = null,

    @SerializedName("connectivityProducts")
    val connectivityProducts: List<ProductDto>? = null,

    @SerializedName("changeMyTripProducts")
    val changeMyTripProducts: List<ProductDto>? = null,

    @SerializedName("specialServices")
    val specialServicesProducts: List<ProductDto>? = null,

    @SerializedName("conciergerieProducts")
    val conciergerieProducts: List<ProductDto>? = null,
)
