/*
 * Immutable holder pairing an optional selected origin with destination entries; the no-argument
 * instance has a null origin and an empty list.
 */
package com.tornetec.android.totoro.homepage.model

import com.garneren.mobile.android.apolloclient.model.common.InspireDestination
import com.garneren.mobile.android.apolloclient.model.referencedata.SearchItemLocation

data class HomePageInspirationRecommendedDestinationData(
    val selectedOrigin: SearchItemLocation? = null,
    val recommendedDestinationList: List<InspireDestination> = emptyList()
)
