/*
 * Carries search-wide metadata of the available offers answer: environmental information and the
 * commercial cabins.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.available_offers.response

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.EnvironmentalInformationDto
import com.google.gson.annotations.SerializedName

/**
 * The property is read from the JSON key availableCommercialCabins and holds a list of cabin
 * lists, not one flat list.
 */
internal data class SearchMetaDataDto(
    @SerializedName("environmentalInformation") val environmentalInformation: EnvironmentalInformationDto? = null,
    @SerializedName("availableCommercialCabins") val availableCommercialCabinsPerConnection: List<List<AvailableOffersCommercialCabinDto>>? = null,
)
