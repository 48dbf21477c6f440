/*
 * Holds a search context's passenger result: fare option, passengers, an optional self-connect
 * link and subscriber contracts; the lists default to empty.
 */
package com.garneren.mobile.android.travelapi.offers.model.search_context

import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Passenger

data class SearchContextPassengersResponse(
    val fareOption: String? = null,
    val passengers: List<Passenger> = emptyList(),
    val selfConnectDeeplink: SelfConnectDeeplink? = null,
    val subscriberContracts: List<SubscriberContract> = emptyList(),
)
