/*
 * Gson reads a search context itinerary into this holder, nesting the shared cabin class and
 * remark DTOs; absent keys stay null.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.response

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.CabinClassDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.RemarkDto
import com.google.gson.annotations.SerializedName

/**
 * The SerializedName, not the property name, ties availableCabins to the JSON key
 * availableCommercialCabins; as a plain class, instances compare by identity.
 */
internal class SearchContextItineraryResponseDto(
    @SerializedName("itineraryType") val itineraryType: String? = null,
    @SerializedName("haulType") val haulType: String? = null,
    @SerializedName("availableCommercialCabins") val availableCabins: List<CabinClassDto>? = null,
    @SerializedName("locationSpecificRemarks") val locationSpecificRemarks: List<RemarkDto>? = null
)
