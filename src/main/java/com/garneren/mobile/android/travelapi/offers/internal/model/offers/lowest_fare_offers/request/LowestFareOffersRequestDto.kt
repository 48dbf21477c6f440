/*
 * Gson request body that OffersApi.getLowestFareOffers posts to the lowest-fare-offers search
 * path. It carries cabins, currency, fare and display options, the customer, requested connections
 * and passengers, built from the common request DTOs.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.lowest_fare_offers.request

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.request.ConnectionRequestDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.request.CustomerDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.request.PassengerRequestDto
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null. Unless the Gson instance is set to serialize nulls, Gson leaves
 * null fields out of the written JSON, so unset options are omitted from the body rather than sent
 * as null.
 */
internal data class LowestFareOffersRequestDto(
    @SerializedName("commercialCabins") val commercialCabins: List<String>? = null,
    @SerializedName("currency") val currency: String? = null,
    @SerializedName("fareOption") val fareOption: String? = null,
    @SerializedName("discountCode") val discountCode: String? = null,
    @SerializedName("displayPriceContent") val displayPriceContent: String? = null,
    @SerializedName("fallbackMode") val fallbackMode: String? = null,
    @SerializedName("customer") val customer: CustomerDto? = null,
    @SerializedName("shortest") val shortest: Boolean? = null,
    @SerializedName("requestedConnections") val requestedConnections: List<ConnectionRequestDto>? = null,
    @SerializedName("passengers") val passengers: List<PassengerRequestDto>? = null,
    @SerializedName("withUpsellCabins") val withUpsellCabins: Boolean? = null,
    @SerializedName("bookingFlow") val bookingFlow: String? = null,
    @SerializedName("journeyType") val journeyType: String? = null,
)
