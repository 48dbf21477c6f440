/*
 * Gson reads the top-level search context response, which holds contracts, a profile id and
 * travelers from the profile; each list is null, not empty, when its key is absent.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.response

import com.google.gson.annotations.SerializedName

internal data class SearchContextResponseDto(
    @SerializedName("corporateContracts") val corporateContracts: List<CorporateContractDto>? = null,
    @SerializedName("subscriberContracts") val subscriberContracts: List<SubscriberContractDto>? = null,
    @SerializedName("profileId") val profileId: String? = null,
    @SerializedName("possibleTravelersFromProfile") val possibleTravelersFromProfile: List<TravelerDto>? = null
)
