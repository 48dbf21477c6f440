/*
 * Immutable state for a destination list with filters: it keeps the full region list beside a
 * filtered one, plus theme, origin, flight-duration, budget and histogram values. Every field has
 * a default, so an empty instance can be built and then changed through copy.
 */
package com.tornetec.android.totoro.alldestinations.model

import com.garneren.mobile.android.apolloclient.model.alldestinations.InspireRegion
import com.garneren.mobile.android.apolloclient.model.alldestinations.InspireTheme
import com.tornetec.android.totoro.allrecommendeddestination.model.FlightDuration

/**
 * Every Pair field defaults to two nulls, and each histogram entry pairs an Int with a closed
 * Float range; counts, step and flags start at zero or false.
 */
data class AllDestinationFilterData(
    val allDestinationList: List<InspireRegion> = listOf(),
    val filteredDestinationList: List<InspireRegion> = listOf(),
    val themesList: List<InspireTheme> = listOf(),
    val filteredListHeader: String? = null,
    val selectedOriginLabel: String? = null,
    val selectedOriginCode: String? = null,
    val filteredDestinationCount: Int = 0,
    val totalDestinationCount: Int = 0,
    val selectedFlightDuration: Pair<FlightDuration?, FlightDuration?> = Pair(null, null),
    val minMaxFlightDuration: Pair<FlightDuration?, FlightDuration?> = Pair(null, null),
    val minMaxBudget: Pair<Int?, Int?> = Pair(null, null),
    val selectedBudget: Pair<Int?, Int?> = Pair(null, null),
    val currencyCode: String? = null,
    val histogramList: List<Pair<Int, ClosedFloatingPointRange<Float>>> = emptyList(),
    val noSearchFilterResult: Boolean = false,
    val budgetSliderStep: Float = 0f,
    val showNoDestinationsPopupForSelectedOrigin: Boolean = false
)
