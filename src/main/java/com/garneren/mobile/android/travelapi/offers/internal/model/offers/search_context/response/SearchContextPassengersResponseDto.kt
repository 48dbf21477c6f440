/*
 * Gson reads the passenger side of a search context into this data class, nesting shared passenger
 * DTOs and this package's deep link and contract DTOs.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.response

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.PassengerDto
import com.google.gson.annotations.SerializedName

/**
 * subscriberContractsDto is filled from the JSON key subscriberContracts, and each absent key
 * stays null.
 */
internal data class SearchContextPassengersResponseDto(
    @SerializedName("fareOption") val fareOption: String? = null,
    @SerializedName("passengers") val passengers: List<PassengerDto>? = null,
    @SerializedName("selfConnectDeeplink") val selfConnectDeeplink: SelfConnectDeeplinkDto? = null,
    @SerializedName("subscriberContracts") val subscriberContractsDto: List<SubscriberContractDto>? = null
)
