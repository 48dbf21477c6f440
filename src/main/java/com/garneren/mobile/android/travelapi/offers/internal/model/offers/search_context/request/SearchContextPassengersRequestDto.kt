/*
 * This request body pairs commercial cabins, which must be a non-null list, with an optional
 * booking flow and customer. The requested connections and passengers default to null when callers
 * leave them out.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.request

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.request.ConnectionRequestDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.request.CustomerDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.request.PassengerRequestDto
import com.google.gson.annotations.SerializedName

internal class SearchContextPassengersRequestDto(
    @SerializedName("commercialCabins")
    val commercialCabins: List<String>,
    @SerializedName("bookingFlow")
    val bookingFlow: String?,
    @SerializedName("customer")
    val customer: CustomerDto?,
    @SerializedName("requestedConnections")
    val requestedConnections: List<ConnectionRequestDto>? = null,
    @SerializedName("passengers")
    val passengers: List<PassengerRequestDto>? = null
)
