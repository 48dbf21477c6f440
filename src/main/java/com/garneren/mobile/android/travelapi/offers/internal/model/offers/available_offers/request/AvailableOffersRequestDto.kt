package com.garneren.mobile.android.travelapi.offers.internal.model.offers.available_offers.request

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.request.ConnectionRequestDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.request.CustomerDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.request.PassengerRequestDto
import com.google.gson.annotations.SerializedName

/**
 * DTO class to build the request body of the _Available Offers_ endpoint
 *
 */
internal data class AvailableOffersRequestDto(
    @SerializedName("commercialCabins")
    val commercialCabins: List<String>,
    @SerializedName("currency")
    val currency: String?,
    @SerializedName("fallbackMode")
    val fallbackMode: String?,
    @SerializedName("discountCode")
    val discountCode: String?,
    @SerializedName("displayPriceContent")
    val displayPriceContent: String?,
    @SerializedName("bookingFlow")
    val bookingFlow: String?,
    @SerializedName("customer")
    val customer: CustomerDto?,
    @SerializedName("shortest")
    val shortest: Boolean?,
    @SerializedName("fareOption")
    val fareOption: String?,
    @SerializedName("requestedConnections")
    val requestedConnections: List<ConnectionRequestDto>? = null,
    @SerializedName("passengers")
    val passengers: List<PassengerRequestDto>? = null,
    @SerializedName("withUpsellCabins")
    val withUpsellCabins: Boolean = true
)
