/*
 * Holds the state of a deals filter as one immutable value: the full deal lists beside their
 * filtered, sorted and searched forms, the choice lists for regions, cabin classes, sort order and
 * trip type, and the bounds and current picks for flight duration and budget. Every property has a
 * default, so a bare instance starts with empty lists, zero counts, false flags and null
 * selections. Since every property is a val, a change means building a new instance, for example
 * with copy.
 */
package com.tornetec.android.totoro.alldeals.model

import com.garneren.mobile.android.apolloclient.model.bestdeals.BestDeal
import com.garneren.mobile.android.apolloclient.model.bestdeals.BestDealZone
import com.garneren.mobile.android.apolloclient.model.referencedata.CabinClass
import com.garneren.mobile.android.apolloclient.model.referencedata.SearchItemLocation
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppChoiceItem
import com.tornetec.android.totoro.allrecommendeddestination.model.FlightDuration
import kotlin.ranges.ClosedFloatingPointRange

/**
 * Each min/max and selected pair holds a lower and an upper value, and either side may be null.
 * Each histogramList entry pairs an Int with a Float range.
 */
data class AllDealsFilterData(
    val topDealList: List<BestDeal> = emptyList(),
    val allDealList: List<BestDealZone> = emptyList(),
    val calendarList: List<CalendarData> = emptyList(),
    val filteredTopDealList: List<BestDeal> = emptyList(),
    val filteredAllDealList: List<BestDealZone> = emptyList(),
    val regionsList: List<AppChoiceItem> = emptyList(),
    val cabinClassList: List<CabinClass> = emptyList(),
    val sortByList: List<AppChoiceItem> = emptyList(),
    val sortedDealsList: List<BestDeal> = emptyList(),
    val tripTypeList: List<AppChoiceItem> = emptyList(),
    val filteredDealsCount: Int = 0,
    val totalDealsCount: Int = 0,
    val isRegionApplied: Boolean = false,
    val isSortByApplied: Boolean = false,
    val minMaxFlightDuration: Pair<FlightDuration?, FlightDuration?> = Pair(null, null),
    val selectedFlightDuration: Pair<FlightDuration?, FlightDuration?> = Pair(null, null),
    val minMaxBudget: Pair<Int?, Int?> = Pair(null, null),
    val selectedBudget: Pair<Int?, Int?> = Pair(null, null),
    val currencyCode: String? = null,
    val budgetSliderStep: Float = 0f,
    val histogramList: List<Pair<Int, ClosedFloatingPointRange<Float>>> = emptyList(),
    val selectedOrigin: SearchItemLocation? = null,
    val showNoDealsPopupForSelectedOrigin: Boolean = false,
    val selectedCabin: CabinClass? = null,
    val filteredListHeader: String? = null,
    val searchDealsList: List<BestDeal> = emptyList(),
    val appliedFiltersCount: Int = 0,
    val showErrorAlert: Boolean = false,
    val showErrorScreen: Boolean = false,
)
