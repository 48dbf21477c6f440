/*
 * Holds the contracts, profile id and profile travelers of a search context; each list defaults to
 * empty.
 */
package com.garneren.mobile.android.travelapi.offers.model.search_context

data class SearchContextResponse(
    val corporateContracts: List<CorporateContract> = emptyList(),
    val subscriberContracts: List<SubscriberContract> = emptyList(),
    val profileId: String? = null,
    val possibleTravelersFromProfile: List<Traveler> = emptyList(),
)
