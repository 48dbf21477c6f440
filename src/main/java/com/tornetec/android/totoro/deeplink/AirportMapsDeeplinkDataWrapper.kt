/*
 * Deep link payload for airport maps; every field is optional, with airport defaulting to an empty
 * list and the rest to null.
 */
package com.tornetec.android.totoro.deeplink

import com.garneren.mobile.android.airport_maps.model.AirportMapSearchCategoryEnum
import com.garneren.mobile.android.cul.airportmaps.model.SupportedAirport

data class AirportMapsDeeplinkDataWrapper(
    val baggageBelt: String? = null,
    val gate: String? = null,
    val route: HashMap<String, AirportMapSearchCategoryEnum>? = null,
    val airport: List<SupportedAirport> = listOf()
) : DeepLinkDataWrapper()
