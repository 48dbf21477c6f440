package com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response

import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Disclaimer
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.EnvironmentalInformation
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Warning

/**
 * Root entity for the GET Available Offers response.
 *
 * @property recommendations List of findable entity on a travel.
 * @property connections Represents a list of air segments linking an origin to a destination.
 * @property disclaimers List containing all instructions, rules and regulations which govern air transportation.
 * @property warnings List of potential warning on the search.
 * @property itineraryInformation Defines the itineraryCode with the combination of all segments defined in the search.
 * @property availableOffersLinkData Contains some information about the link displayed and what the user is going to find by clicking on it.
 * @property availableCommercialCabinsPerConnection List of connections with all available commercial cabins.
 * @property environmentalInformation Identifies a list of environmental ranking levels per itinerary.
 * @property flightHighlights List of flight highlights.
 * */
data class AvailableOffersResponse(
    val recommendations: List<Recommendation> = listOf(),
    val connections: List<List<Connection>> = listOf(),
    val disclaimers: List<Disclaimer>? = listOf(),
    val warnings: List<Warning> = listOf(),
    val itineraryInformation: ItineraryInformation? = null,
    val availableOffersLinkData: AvailableOffersLinkData? = null,
    val environmentalInformation: EnvironmentalInformation? = null,
    val availableCommercialCabinsPerConnection: List<List<AvailableOffersCommercialCabin>> = listOf(),
    val flightHighlights: List<FlightHighlights> = listOf()
)
