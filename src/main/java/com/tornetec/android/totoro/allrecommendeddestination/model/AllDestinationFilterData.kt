/*
 * Holds the immutable state of the all-destinations filter screen: the full and filtered region
 * lists, themes, chosen origin, counts, and the selected and min/max pairs for flight duration and
 * budget, plus histogram entries and display flags. Every field has a default, so an empty
 * instance needs no arguments and changes are made through copy.
 */
package com.tornetec.android.totoro.allrecommendeddestination.model

import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.RecommendedDestinationRegion
import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.Theme

/**
 * Both duration pairs and both budget pairs start as (null, null) and budgetSliderStep as 0f, so a
 * default instance carries no bounds and no slider step.
 */
data class AllDestinationFilterData(
    val allDestinationList: List<RecommendedDestinationRegion> = emptyList(),
    val filteredDestinationList: List<RecommendedDestinationRegion> = emptyList(),
    val themesList: List<Theme> = emptyList(),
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
    val histogramList:  List<Pair<Int, ClosedFloatingPointRange<Float>>> = emptyList(),
    val noSearchFilterResult: Boolean = false,
    val budgetSliderStep: Float = 0f,
    val showNoDestinationsPopupForSelectedOrigin: Boolean = false
)
