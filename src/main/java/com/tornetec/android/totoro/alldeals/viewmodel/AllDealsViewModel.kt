/*
 * Loads deal data for one origin and cabin class and turns it into filter options and filtered,
 * sorted lists for the deals screen. The loaded data has two parts: a flat list of top deals and a
 * list of zones, each holding its own deals. Two nullable AllDealsFilterData flows hold the state.
 * Filter actions edit _pendingFilterData, and applyAllFiltersAndSorting recomputes its lists;
 * _filterData is the applied copy and is overwritten from the pending one when a change is
 * published. The init block loads cabin classes, then origins, then all deals, then top deals, in
 * that order, because each fetch reads the cabin and origin chosen by the step before; it then
 * starts the collector in observerFilterData, which never returns. Deeplink data read at
 * construction preselects the origin and, once both loads have settled, the filters.
 */
package com.tornetec.android.totoro.alldeals.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.apolloclient.model.bestdeals.BestDeal
import com.garneren.mobile.android.apolloclient.model.bestdeals.BestDealZone
import com.garneren.mobile.android.apolloclient.model.enums.OriginType
import com.garneren.mobile.android.apolloclient.model.referencedata.CabinClass
import com.garneren.mobile.android.apolloclient.model.referencedata.SearchItemLocation
import com.garneren.mobile.android.booking.feature.IDeeplinkDataStoreRepository
import com.garneren.mobile.android.booking.feature.extension.formatAmount
import com.garneren.mobile.android.booking.feature.model.deeplink.DeepLinkDealData
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.formatIsoDuration
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository
import com.garneren.mobile.android.cul.homepage.HomepagePreferencesHelper
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.card.dealsdestinationCard.model.InspirationGroupByExpandableListData
import com.garneren.mobile.android.ui.base.compose.components.card.dealsdestinationCard.model.InspirationGroupByExpandableListItem
import com.garneren.mobile.android.ui.base.compose.components.selectors.enums.LocationPickerLabelType
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppChoiceItem
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem
import com.tornetec.android.totoro.alldeals.analytics.AllDealsEventTracking
import com.tornetec.android.totoro.alldeals.analytics.AllDealsGTMEventTracking
import com.tornetec.android.totoro.alldeals.enums.DealSortType
import com.tornetec.android.totoro.alldeals.enums.DealTripType
import com.tornetec.android.totoro.alldeals.extension.resolveDurationRange
import com.tornetec.android.totoro.alldeals.extension.resolvePriceRange
import com.tornetec.android.totoro.alldeals.model.AllDealsFilterData
import com.tornetec.android.totoro.alldeals.model.AllDealsSelectedOrigin
import com.tornetec.android.totoro.alldeals.model.CalendarData
import com.tornetec.android.totoro.alldeals.model.Origin
import com.tornetec.android.totoro.alldeals.state.AllDealsDataState
import com.tornetec.android.totoro.alldeals.state.TopDealsDataState
import com.tornetec.android.totoro.alldestinations.helper.RecommendedDestinationHelper
import com.tornetec.android.totoro.allrecommendeddestination.model.FlightDuration
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * ViewModel for managing deals data, including origin selection, search, filters, and deals loading.
 *
 * @param allDealsSelectedOrigin The selected origin for deals.
 * @param stringProvider Provides string resources.
 * @param inspireApolloRepository Repository for fetching deals data.
 * @param dispatcher Provides coroutine dispatchers.
 * @param homepagePreferencesHelper Helper for managing homepage preferences.
 * @param deeplinkDataStoreRepository Holds the deal data coming from a deeplink.
 * @param allDealsEventTracking Event tracking for the deals screens.
 * @param allDealsGTMEventTracking GTM event tracking for the deals screens.
 */
class AllDealsViewModel(
    private val allDealsSelectedOrigin: AllDealsSelectedOrigin,
    val stringProvider: StringProvider,
    private val inspireApolloRepository: IApolloFeatureRepository,
    private val dispatcher: DispatcherProvider,
    private val homepagePreferencesHelper: HomepagePreferencesHelper,
    deeplinkDataStoreRepository: IDeeplinkDataStoreRepository,
    private val allDealsEventTracking: AllDealsEventTracking,
    private val allDealsGTMEventTracking: AllDealsGTMEventTracking
) : ViewModel() {

    /**
     * Origin last taken from reference data or from a picker action.
     * getDestinationOriginPickerList compares it with the fetched default location to skip an
     * unchanged reload, and getSelectedOriginDestinations and resetOrigin overwrite it.
     */
    private var selectedLocation: SearchItemLocation? = null

    // StateFlow for all deals data
    private val _allDealsDataState = MutableStateFlow<AllDealsDataState>(AllDealsDataState.Loading)
    /**
     * Starts as Loading and goes back to Loading on each getAllDeals call before becoming Success,
     * Empty or Error. The deeplink wait, the error alert collector and observerFilterData all
     * react to these changes.
     */
    val allDealsDataState: StateFlow<AllDealsDataState> = _allDealsDataState

    // StateFlow for top deals data
    private val _topDealsDataState = MutableStateFlow<TopDealsDataState>(TopDealsDataState.Loading)
    /**
     * Same life cycle as the all-deals state, driven by getTopDeals. Several collectors pair it
     * with the all-deals state, so the two are always judged together.
     */
    val topDealsDataState: StateFlow<TopDealsDataState> = _topDealsDataState

    // StateFlow for applied filters
    private val _filterData = MutableStateFlow<AllDealsFilterData?>(AllDealsFilterData())
    /**
     * Applied filters that the deal lists show. Filter controls never write it directly; it
     * changes when pending data is copied over or when a fetch writes the same base lists into
     * both flows. That keeps the two flows equal until a filter control edits the pending one.
     */
    val filterData: StateFlow<AllDealsFilterData?> = _filterData.asStateFlow()

    // StateFlow for pending filter data
    private val _pendingFilterData = MutableStateFlow<AllDealsFilterData?>(AllDealsFilterData())
    /**
     * Working copy edited by the filter screen; every update and apply method reads and writes
     * this one first. If updatePendingFilterData sets it to null, every ?.copy update leaves it
     * null, and the select and update methods that start with ?: return do nothing.
     */
    val pendingFilterData: StateFlow<AllDealsFilterData?> = _pendingFilterData.asStateFlow()

    // Whether the error alert has to be shown when no deals are found
    private val _isErrorAlertPending = MutableStateFlow(false)
    /**
     * Set only through setErrorAlertPending. observerFilterData reads it to decide whether an
     * empty or failed load raises showErrorAlert. It clears the flag only in its both-failed or
     * both-empty branch.
     */
    val isErrorAlertPending: StateFlow<Boolean> = _isErrorAlertPending.asStateFlow()

    // StateFlow for origin picker items
    private val _locationItems = MutableStateFlow<List<AppLocationSearchItem>>(emptyList())
    /**
     * Origin picker rows mapped from the reference-data locations. They are emitted on each origin
     * list load that finds changed data, and trackOriginSearch reports them.
     */
    val locationItems: StateFlow<List<AppLocationSearchItem>> = _locationItems.asStateFlow()
    /**
     * Raw locations behind the picker rows. getSelectedOriginDestinations looks the picked item up
     * here, and getDestinationOriginPickerList compares a new fetch with this list to detect
     * unchanged data.
     */
    private var searchLocations: List<SearchItemLocation> = emptyList()

    // Whether the origin was changed on this screen
    private val _isOriginChanged = MutableStateFlow(false)

    // Whether the error alert and filter data collectors are already running
    private val isErrorAlertObserved = AtomicBoolean(false)
    /**
     * Both flags guard collectors that never complete on their own. compareAndSet(false, true)
     * lets only the first caller start one, so reloads from refresh, cabin change or origin change
     * reuse the running collector instead of stacking another.
     */
    private val isFilterDataObserved = AtomicBoolean(false)

    // True while the filter screen holds changes that are not applied yet
    val isFilterModified: StateFlow<Boolean> = combine(_filterData, _pendingFilterData) { applied, pending ->
        applied != pending
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    // Date formatter for calendar data
    private val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.getDefault())

    // Cabin class flow
    private val _cabinClasses = MutableStateFlow<List<CabinClass>>(emptyList())

    // Location picker flow
    private val _locationPickerDeals = MutableStateFlow<List<AppLocationSearchItem>>(emptyList())
    /**
     * Region, country and city items built from the loaded deals by createSortedSearchList. The
     * first item with isSelected narrows the lists in applyAllFiltersAndSorting; a selected city
     * instead emits a deal on selectedBestDeal.
     */
    val locationPickerDeals: StateFlow<List<AppLocationSearchItem>> = _locationPickerDeals.asStateFlow()

    // SharedFlow for best deal
    private val _selectedBestDeal = MutableSharedFlow<BestDeal>()
    /**
     * Created with no replay. A city pick emits the matching deal here, and the value is dropped
     * when no collector is subscribed at that moment.
     */
    val selectedBestDeal: SharedFlow<BestDeal> = _selectedBestDeal.asSharedFlow()

    // Deeplink data
    private var deeplinkData: DeepLinkDealData? = deeplinkDataStoreRepository.getDealData()

    /**
     * When the deeplink wait starts, deeplinkData already holds the repository value read during
     * construction, because property initialisers run before this block in declaration order.
     */
    init {
        // Launched on the immediate main dispatcher, so when the ViewModel is created on the main
        // thread the three sort options are written before the IO chain below starts writing the
        // same flows.
        createSortByList()

        // One sequential coroutine: each suspend call finishes before the next starts. So
        // getAllDeals and getTopDeals read the cabin written by getCabinClassList and the origin
        // written by getDestinationOriginPickerList.
        viewModelScope.launch(dispatcher.ioDispatcher) {
            // Falls back to a single ECONOMY cabin when reference data has no cabins; a failure is
            // only recorded to Crashlytics.
            getCabinClassList()
            // Picks the initial origin in this order: deeplink, then stored preference, then the
            // reference default.
            getDestinationOriginPickerList()
            // The zone list is loaded before the top deals, so observerFilterData first sees the
            // zone result paired with a Loading top-deals state.
            getAllDeals()
            getTopDeals()
            // Suspends for the life of viewModelScope, because collecting StateFlows never
            // completes. Nothing can follow it in this coroutine.
            observerFilterData()
        }

        // Applies the deeplink filters once the deals are loaded
        if (deeplinkData != null) {
            // A separate coroutine is needed because the load chain above never returns.
            viewModelScope.launch(dispatcher.ioDispatcher) {
                // Both deal flows start in Loading, so the first emitted pair is filtered out. The
                // wait ends on the first pair where neither list is Loading and pending data is
                // non-null; take(1) then ends the collection after one run.
                try {
                    // _pendingFilterData is combined in only so that a null pending value blocks
                    // the step; the deal states themselves are discarded once they pass the
                    // Loading filter.
                    combine(
                        combine(_topDealsDataState, _allDealsDataState) { topState, allState ->
                            topState to allState
                        }.filter { (topState, allState) ->
                            topState !is TopDealsDataState.Loading && allState !is AllDealsDataState.Loading
                        },
                        _pendingFilterData
                    ) { _, filterData ->
                        filterData
                    }.filter { filterData ->
                        filterData != null
                    }.take(1).collect {
                        // Writes the deeplink choices into the pending data, copies it to the
                        // applied data and recomputes the lists.
                        applyDeeplinkFilters()
                        // Clears the stored deal data in the repository after one use. The
                        // deeplinkData field here is not reassigned, so slider labels, origin
                        // loading and applyAllFiltersAndSorting keep treating the screen as opened
                        // from a deeplink.
                        deeplinkDataStoreRepository.setDealData(null)
                    }
                } catch (e: Exception) {
                    // A failure in the one-shot wait is only recorded; the filters then stay as
                    // loaded.
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }

    /**
     * Saves the selected origin to homepage preferences.
     *
     * @param originCode The code of the origin.
     * @param originType The type of the origin.
     */
    private fun saveOrigin(originCode: String, originType: String) {
        // The stored code and type are the pair that getDestinationOriginPickerList and
        // getSelectedOriginDestinations match locations against when no explicit origin is given.
        homepagePreferencesHelper.destinationsOriginCode = originCode
        homepagePreferencesHelper.destinationsOriginType = originType
    }

    /**
     * Applies deeplink filters to the pending filter data.
     */
    private fun applyDeeplinkFilters() {
        // Returns without effect when pending data is null or there is no deeplink data.
        val filter = _pendingFilterData.value ?: return
        val dealData = deeplinkData ?: return

        // Month tokens are compared with the text of year followed by monthValue, with no
        // separator. A calendar entry whose text equals no token is deselected; a missing months
        // value leaves the calendar as it was.
        val calendarList = if (dealData.months.isNotNullOrEmpty()) {
            // Tokens are trimmed, so the list may contain spaces after its commas.
            val months = dealData.months?.split(",")?.map { it.trim() }
            if (months.isNotEmptyCollection()) {
                filter.calendarList.map { calendar ->
                    calendar.copy(isSelected = months.contains("${calendar.year}${calendar.monthValue}"))
                }
            } else {
                filter.calendarList
            }
        } else {
            filter.calendarList
        }

        // Trip type codes match case-insensitively. A listed value deselects every trip type it
        // does not name, and a missing value keeps the current selection.
        val tripTypeList = if (dealData.tripType.isNotNullOrEmpty()) {
            val tripTypes = dealData.tripType?.split(",")?.map { it.trim() }
            if (tripTypes.isNotEmptyCollection()) {
                // The selection is rebuilt from scratch, so a round trip is selected only if the
                // deeplink names it.
                filter.tripTypeList.map { item ->
                    item.copy(isSelected = tripTypes.any { it.equals(item.code, ignoreCase = true) })
                }
            } else {
                filter.tripTypeList.map { it.copy(isSelected = false) }
            }
        } else {
            filter.tripTypeList
        }

        // Regions are matched by item code here, while applyAllFiltersAndSorting later filters
        // zones by the selected items' labels.
        val regionsList = if (dealData.destinations.isNotNullOrEmpty()) {
            val regions = dealData.destinations?.split(",")?.map { it.trim() }
            if (regions.isNotEmptyCollection()) {
                // Any region the deeplink does not name becomes unselected.
                filter.regionsList.map { item ->
                    item.copy(isSelected = regions.any { it.equals(item.code, ignoreCase = true) })
                }
            } else {
                filter.regionsList.map { it.copy(isSelected = false) }
            }
        } else {
            filter.regionsList
        }

        // Only the first comma-separated cabin code is used, and it must equal an item code
        // exactly, including case. A missing value falls back to ECONOMY. When no item matches,
        // selectedCabin becomes null.
        val selectedCabin = if (dealData.cabinClass.isNotNullOrEmpty()) {
            val cabinCode = dealData.cabinClass?.split(",")?.firstOrNull()?.trim()
            if (cabinCode.isNotNullOrEmpty()) {
                filter.cabinClassList.firstOrNull { it.code == cabinCode }
            } else {
                filter.cabinClassList.firstOrNull { it.code == "ECONOMY" }
            }
        } else {
            filter.cabinClassList.firstOrNull { it.code == "ECONOMY" }
        }

        // Both ranges are resolved by the filter extension functions from the deeplink values and
        // the current filter data.
        val priceRange = filter.resolvePriceRange(dealData)
        val durationRange = filter.resolveDurationRange(dealData)

        // Sort codes compare case-insensitively. An unknown code leaves no option selected, which
        // applyAllFiltersAndSorting then treats as DEFAULT.
        val sortByList = if (dealData.sortBy.isNotNullOrEmpty()) {
            filter.sortByList.map { item ->
                item.copy(isSelected = item.code.equals(dealData.sortBy, ignoreCase = true))
            }
        } else {
            filter.sortByList
        }

        // All derived lists go in through one update, so observers never see the deeplink
        // selections only half applied.
        _pendingFilterData.update { data ->
            data?.copy(
                calendarList = calendarList,
                regionsList = regionsList,
                sortByList = sortByList,
                tripTypeList = tripTypeList,
                selectedFlightDuration = durationRange,
                selectedBudget = priceRange,
                selectedCabin = selectedCabin
            )
        }
        // Publishing before the recompute makes the deeplink selections visible at once.
        // applyAllFiltersAndSorting then publishes its own result as well, because deeplinkData is
        // set.
        _filterData.value = _pendingFilterData.value
        applyAllFiltersAndSorting()
    }

    /**
     * Clears the all deals lists when there are any.
     */
    private fun resetFilters() {
        // The guard reads the applied data only. When it has zones, the zone lists are emptied in
        // both flows; otherwise neither flow is touched.
        val currentList = _filterData.value
        if (currentList?.allDealList.isNotEmptyCollection()) {
            _filterData.value = _filterData.value?.copy(
                allDealList = emptyList(),
                filteredAllDealList = emptyList()
            )
            _pendingFilterData.value = _pendingFilterData.value?.copy(
                allDealList = emptyList(),
                filteredAllDealList = emptyList()
            )
        }
    }

    /**
     * Clears the top deals lists when there are any.
     */
    private fun clearDeals() {
        // Same pattern for the top deals: both flows are cleared only when the applied data still
        // lists top deals.
        val currentList = _filterData.value
        if (currentList?.topDealList.isNotEmptyCollection()) {
            _filterData.value = _filterData.value?.copy(
                topDealList = emptyList(),
                filteredTopDealList = emptyList()
            )
            _pendingFilterData.value = _pendingFilterData.value?.copy(
                topDealList = emptyList(),
                filteredTopDealList = emptyList()
            )
        }
    }

    /**
     * Loads the sort by options for the filter.
     */
    private fun createSortByList() {
        // Three options with DEFAULT preselected; the labels come from string resources.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            val options = listOf(
                AppChoiceItem(
                    code = DealSortType.DEFAULT.code,
                    label = stringProvider.getString(R.string.deals_filter_sort_sheet_sort_default),
                    isSelected = true
                ),
                AppChoiceItem(
                    code = DealSortType.LOWEST.code,
                    label = stringProvider.getString(R.string.deals_filter_sort_sheet_sort_lowest)
                ),
                AppChoiceItem(
                    code = DealSortType.HIGHEST.code,
                    label = stringProvider.getString(R.string.deals_filter_sort_sheet_sort_highest)
                )
            )

            // Only the sort list changes on the pending data. The whole pending value is then
            // copied to the applied one, so anything else pending at that moment is published too.
            _pendingFilterData.update { it?.copy(sortByList = options) }
            _filterData.value = _pendingFilterData.value
        }
    }

    /**
     * Filters deals by the given price range.
     */
    private fun filterDealsByPrice(deals: List<BestDeal>, priceRange: Pair<Int?, Int?>): List<BestDeal> {
        // Both bounds are required; a range with a null end keeps every deal.
        val (min, max) = priceRange
        if (min == null || max == null) return deals
        // The range test, including how a null price is handled, is delegated to
        // RecommendedDestinationHelper.isPriceInRange.
        return deals.filter { deal -> RecommendedDestinationHelper.isPriceInRange(deal.price, priceRange) }
    }

    /**
     * Filters deals by the given duration range.
     */
    private fun filterDealsByDuration(
        deals: List<BestDeal>,
        durationRange: Pair<FlightDuration?, FlightDuration?>
    ): List<BestDeal> {
        val (min, max) = durationRange
        // Both bounds are required, as in the price filter.
        if (min == null || max == null) return deals
        // Missing hours or minutes count as 0, so a deal with no duration data is compared as 0h
        // 0m.
        return deals.filter { deal ->
            val duration = RecommendedDestinationHelper.formatIsoDuration(
                deal.durationHours ?: 0,
                deal.durationMinutes ?: 0
            )
            RecommendedDestinationHelper.isDurationInRange(duration, durationRange)
        }
    }

    /**
     * Filters deals by the given trip types.
     */
    private fun filterDealsByTripType(deals: List<BestDeal>, tripTypes: List<AppChoiceItem>?): List<BestDeal> {
        // With no selected trip type every deal is kept. Otherwise a deal stays when its
        // tripTypeCode equals one of the selected codes exactly, including case.
        if (tripTypes.isNullOrEmpty()) return deals
        return deals.filter { deal -> tripTypes.any { trip -> trip.code == deal.tripTypeCode } }
    }

    /**
     * Filters zones by the given price range.
     */
    private fun filterZonesByPrice(zones: List<BestDealZone>, priceRange: Pair<Int?, Int?>): List<BestDealZone> {
        val (min, max) = priceRange
        // Zones are filtered deal by deal, and a zone left with no deals is dropped. Zones of 3
        // and 2 deals where only 1 deal of the first fits give a single zone with 1 deal.
        if (min == null || max == null) return zones
        return zones.mapNotNull { zone ->
            val filteredDeals = filterDealsByPrice(zone.inspiredDealsList, priceRange)
            if (filteredDeals.isEmpty()) null else zone.copy(inspiredDealsList = filteredDeals)
        }
    }

    /**
     * Filters zones by the given duration range.
     */
    private fun filterZonesByDuration(
        zones: List<BestDealZone>,
        durationRange: Pair<FlightDuration?, FlightDuration?>
    ): List<BestDealZone> {
        val (min, max) = durationRange
        // Same zone-pruning rule as the price filter, using the duration range.
        if (min == null || max == null) return zones
        return zones.mapNotNull { zone ->
            val filteredDeals = filterDealsByDuration(zone.inspiredDealsList, durationRange)
            if (filteredDeals.isEmpty()) null else zone.copy(inspiredDealsList = filteredDeals)
        }
    }

    /**
     * Filters zones by the given set of zone names.
     */
    private fun filterZonesByName(zones: List<BestDealZone>, zoneTypes: Set<String>): List<BestDealZone> {
        // An empty set keeps every zone. Zones are matched by zoneName against the selected region
        // labels, so a zone with a null name never matches.
        if (zoneTypes.isEmpty()) return zones
        return zones.filter { zone -> zoneTypes.contains(zone.zoneName) }
    }

    /**
     * Filters zones by the given trip types.
     */
    private fun filterZonesByTripType(zones: List<BestDealZone>, tripTypes: List<AppChoiceItem>?): List<BestDealZone> {
        // A zone is kept only if at least one of its deals has a selected trip type, and it is
        // trimmed to those deals.
        if (tripTypes.isNullOrEmpty()) return zones
        return zones.mapNotNull { zone ->
            val filteredDeals = filterDealsByTripType(zone.inspiredDealsList, tripTypes)
            if (filteredDeals.isEmpty()) null else zone.copy(inspiredDealsList = filteredDeals)
        }
    }

    /**
     * Sets the error alert flag on the pending filter data.
     */
    private fun showErrorAlert() {
        // Only the pending data changes. The flag reaches the applied data the next time pending
        // is copied over, as observerFilterData does at the end of every pass.
        _pendingFilterData.update { it?.copy(showErrorAlert = true) }
    }

    /**
     * Sorts deals based on the given sort type.
     */
    private fun sortDeals(deals: List<BestDeal>, sortType: DealSortType): List<BestDeal> = when (sortType) {
        // The sort is stable, so deals with equal prices keep their load order. Deals with a null
        // price were already removed when the lists were loaded.
        DealSortType.LOWEST -> deals.sortedBy { it.price }
        DealSortType.HIGHEST -> deals.sortedByDescending { it.price }
        else -> deals
    }

    /**
     * Fetches all deals from the repository and updates the filter data.
     */
    private suspend fun getAllDeals() {
        try {
            // Emitting Loading first makes the collectors that wait for non-Loading states wait
            // for this reload.
            _allDealsDataState.emit(AllDealsDataState.Loading)
            // Uses the origin from the pending data and falls back to the constructor origin.
            val origin = getSelectedOrigin()?.origin ?: allDealsSelectedOrigin.origin
            // Sends an empty string as the cabin code when no cabin is selected in the applied
            // data.
            val allDealsData = inspireApolloRepository.getAllBestDeals(
                false,
                origin.type,
                origin.code,
                _filterData.value?.selectedCabin?.code ?: ""
            )
            // The Empty state depends only on the zone count, so a response whose zones all have
            // priceless deals still counts as Success.
            if (allDealsData.zonesList.isNotEmpty()) {
                // Zones are sorted by name, with null names first. Deals without a price are
                // removed inside each zone, but a zone whose deals were all removed stays in the
                // list.
                val sortedZonesList = allDealsData.zonesList
                    .sortedBy { it.zoneName }
                    .map { zone ->
                        zone.copy(inspiredDealsList = zone.inspiredDealsList.filter { it.price != null })
                    }
                val updatedData = allDealsData.copy(zonesList = sortedZonesList)
                // Both flows get the new zones as the base list and as the filtered list. Earlier
                // filter selections are applied again only when applyAllFiltersAndSorting runs
                // later.
                _filterData.update {
                    it?.copy(
                        allDealList = updatedData.zonesList,
                        filteredAllDealList = updatedData.zonesList
                    )
                }
                // The pending data gets the same lists, so the two flows still agree on the base
                // data.
                _pendingFilterData.update {
                    it?.copy(
                        allDealList = updatedData.zonesList,
                        filteredAllDealList = updatedData.zonesList
                    )
                }
                // Success carries the cleaned zone list, not the raw response.
                _allDealsDataState.emit(AllDealsDataState.Success(updatedData))
            } else {
                // Empties the zone lists in both flows when the applied data still holds zones
                // from an earlier load.
                resetFilters()
                _allDealsDataState.emit(AllDealsDataState.Empty)
            }
        } catch (e: Exception) {
            // Any exception becomes Error. The zone lists from the previous load stay in the
            // filter data.
            _allDealsDataState.emit(AllDealsDataState.Error)
        } finally {
            // Runs after every outcome, but only the first call starts the error collector.
            updateShowErrorAlert()
        }
    }

    /**
     * Fetches cabin classes from the repository and updates the filter data.
     */
    private suspend fun getCabinClassList() {
        try {
            // Reads the cabin list from the deal reference data; a null list is treated like an
            // empty one.
            val cabinsList = inspireApolloRepository.getReferenceData().dealReferenceData?.cabinsList
            val economyCabin = CabinClass("ECONOMY", "ECONOMY")
            // An empty or missing list falls back to a single ECONOMY cabin, so the list used
            // below is never empty.
            val cabins = if (!cabinsList.isNullOrEmpty()) cabinsList else listOf(economyCabin)
            _cabinClasses.emit(cabins)
            // Prefers ECONOMY, compared case-insensitively, and otherwise takes the last cabin in
            // the list.
            val selectedCabin = cabins.firstOrNull { cabinClass ->
                cabinClass.code.equals("ECONOMY", ignoreCase = true)
            } ?: cabins.last()
            // The applied cabin must be set because getAllDeals and getTopDeals read the cabin
            // code from the applied data.
            _filterData.update {
                it?.copy(cabinClassList = cabins, selectedCabin = selectedCabin)
            }
            _pendingFilterData.update {
                it?.copy(cabinClassList = cabins, selectedCabin = selectedCabin)
            }
        } catch (e: Exception) {
            // On failure both flows keep their previous cabin values, and the fetches then send an
            // empty cabin code.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Fetches deals by the selected cabin class.
     */
    private fun getDealsByCabin() {
        // Runs the two loads and the recompute in order on the IO dispatcher.
        viewModelScope.launch(dispatcher.ioDispatcher) {
            // Both lists are fetched again with the cabin now in the applied data.
            getAllDeals()
            getTopDeals()
            // The recompute stays in the pending data unless a deeplink is active. The running
            // observerFilterData collector also sees the new states and copies pending to applied.
            applyAllFiltersAndSorting()
        }
    }

    /**
     * Fetches the origin locations for the location picker and selects the initial origin.
     */
    private suspend fun getDestinationOriginPickerList(selectedItem: AppLocationSearchItem? = null) {
        // A failed reference fetch is recorded and treated as having no locations and no default.
        val dealReferenceData = try {
            inspireApolloRepository.getReferenceData().dealReferenceData
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            null
        }
        val locations = dealReferenceData?.locations ?: emptyList()
        val locationDefault = dealReferenceData?.defaultLocation
        // Skips all work when both the default and the list match the previous call. The first
        // call after a failed fetch compares a null default and an empty list with the initial
        // values, so it returns before setting an origin.
        if (locationDefault == selectedLocation && locations == searchLocations) {
            return
        }
        // Cached so a later picker choice can be resolved against the same list.
        searchLocations = locations
        selectedLocation = locationDefault

        // A deeplink origin takes precedence over navigation and stored preferences, but only when
        // both type and code are present.
        val activeDeeplinkData = deeplinkData
        if (activeDeeplinkData != null &&
            activeDeeplinkData.originType.isNotNullOrEmpty() &&
            activeDeeplinkData.originCode.isNotNullOrEmpty()
        ) {
            // Matches on code and on the OriginType name; the default location is used when
            // nothing matches.
            val matchedFromDeeplink = locations.firstOrNull { location ->
                location.code == deeplinkData?.originCode &&
                        location.type.name == deeplinkData?.originType
            } ?: locationDefault

            // The deeplink origin is not saved to preferences; it only selects the origin for this
            // screen.
            selectedLocation = matchedFromDeeplink
            _pendingFilterData.update { it?.copy(selectedOrigin = matchedFromDeeplink) }
            _filterData.value = _pendingFilterData.value
            // The deeplink path returns here, so the navigation and preference checks below never
            // run for it.
            _locationItems.emit(mapToLocationSearchItems(locations, true))
            return
        }

        // A navigation item is used only without deeplink data. A match is saved as the new
        // preferred origin.
        val originFromNavigation = if (selectedItem != null && deeplinkData == null) {
            locations.firstOrNull { location ->
                location.code == selectedItem.itemCode && location.type.name == selectedItem.itemType
            }?.also { matchedLocation ->
                saveOrigin(matchedLocation.code, matchedLocation.type.name)
            }
        } else {
            null
        }

        // Order of precedence: navigation item, then the stored code and type pair, then the
        // reference default. When all three are null the selected origin stays as it was.
        val initialOrigin = originFromNavigation
            ?: locations.firstOrNull { location ->
                location.code == homepagePreferencesHelper.destinationsOriginCode &&
                        location.type.name == homepagePreferencesHelper.destinationsOriginType
            } ?: locationDefault

        initialOrigin?.let { origin ->
            _pendingFilterData.update { it?.copy(selectedOrigin = origin) }
            // Publishes the chosen origin at once, because the deal fetches that follow read it
            // back through getSelectedOrigin.
            _filterData.value = _pendingFilterData.value
        }

        // Rows use the view-all subtitle form, so a city row shows only the city label.
        _locationItems.emit(mapToLocationSearchItems(locations, true))
    }

    /**
     * Observes both deals states and shows the error alert when no deals could be loaded.
     */
    private fun updateShowErrorAlert() {
        // Only the first call starts the collector; later calls from every fetch return here.
        if (!isErrorAlertObserved.compareAndSet(false, true)) return
        // Launched on the default dispatcher of viewModelScope, not the IO dispatcher.
        viewModelScope.launch {
            try {
                // The alert is raised only when both loads failed. Each new pair in which both
                // states are still Error raises it again.
                combine(_topDealsDataState, _allDealsDataState) { topState, allState ->
                    topState to allState
                }.filter { (topState, allState) ->
                    topState is TopDealsDataState.Error && allState is AllDealsDataState.Error
                }.collectLatest {
                    // Only sets the flag on the pending data; observerFilterData copies it to the
                    // applied data.
                    showErrorAlert()
                }
            } catch (e: Exception) {
                // A failure while collecting is recorded, and no further alert is raised.
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * Builds the subtitle for the location based on the type and deal view all case.
     *
     * @param location The search item location.
     * @param isDealViewAllCase Whether it is a deal view all case.
     * @return The formatted subtitle.
     */
    private fun buildLocationSubtitle(
        location: SearchItemLocation,
        isDealViewAllCase: Boolean
    ): String = when {
        // A city in view-all mode gets only the city label.
        location.type == OriginType.CITY && isDealViewAllCase ->
            stringProvider.getString(R.string.airport_picker_city_label)

        // Any other city gets the label, a comma and the subtitle. A null subtitle leaves just the
        // label followed by a comma and a space.
        location.type == OriginType.CITY ->
            "${stringProvider.getString(R.string.airport_picker_city_label)}, ${location.subTitle ?: ""}"

        else ->
            location.subTitle ?: ""
    }

    /**
     * Fetches top deals from the repository and updates the filter data.
     */
    private suspend fun getTopDeals() {
        try {
            // Emitting Loading first keeps the paired collectors waiting until this reload
            // settles.
            _topDealsDataState.emit(TopDealsDataState.Loading)
            // Same origin fallback as getAllDeals.
            val origin = getSelectedOrigin()?.origin ?: allDealsSelectedOrigin.origin
            val topBestDeals = inspireApolloRepository.getBestDeals(
                false,
                origin.type,
                origin.code,
                _filterData.value?.selectedCabin?.code ?: ""
            )
            // Only an empty response counts as Empty. A response whose deals all lack prices
            // becomes Success with an empty list.
            if (topBestDeals.isNotEmpty()) {
                val filteredTopBestDeals = topBestDeals.filter {
                    it.price != null
                }
                // Both flows get the priced deals as the base list and as the filtered list; the
                // current filters are not applied yet.
                _filterData.value = _filterData.value?.copy(
                    topDealList = filteredTopBestDeals,
                    filteredTopDealList = filteredTopBestDeals
                )
                _pendingFilterData.value = _pendingFilterData.value?.copy(
                    topDealList = filteredTopBestDeals,
                    filteredTopDealList = filteredTopBestDeals
                )
                _topDealsDataState.emit(TopDealsDataState.Success(filteredTopBestDeals))
            } else {
                // Clears the top deals in both flows when the applied data still holds old ones.
                clearDeals()
                _topDealsDataState.emit(TopDealsDataState.Empty)
            }
        } catch (e: Exception) {
            // On failure the previous top deals stay in the filter data.
            _topDealsDataState.emit(TopDealsDataState.Error)
        } finally {
            // Same one-time collector start as in getAllDeals.
            updateShowErrorAlert()
        }
    }

    /**
     * Maps the list of SearchItemLocation to a list of AppLocationSearchItem.
     *
     * @param locations The list of SearchItemLocation.
     * @param isDealViewAllCase Whether it is a deal view all case.
     * @return The mapped list of AppLocationSearchItem.
     */
    private fun mapToLocationSearchItems(
        locations: List<SearchItemLocation>,
        isDealViewAllCase: Boolean
    ): List<AppLocationSearchItem> = locations.map { location ->
        AppLocationSearchItem(
            title = location.title,
            endTitle = location.code,
            subTitle = buildLocationSubtitle(location = location, isDealViewAllCase = isDealViewAllCase),
            itemCode = location.code,
            itemType = location.type.name
        )
    }.toMutableList()

    /**
     * Observes the deals states and rebuilds the filter options from the loaded deals.
     */
    private suspend fun observerFilterData() {
        // Only the first call collects. Later calls from refresh or origin change return at once
        // and rely on the running collector.
        if (!isFilterDataObserved.compareAndSet(false, true)) return
        // Trip types that exist before the first pass; they are the fallback when the loaded deals
        // yield none.
        val existingTripTypeList = _pendingFilterData.value?.tripTypeList ?: emptyList()
        // Lives for the whole collector, so trip types seen in earlier loads, for example for
        // another origin, stay listed. Uniqueness is by code, and insertion order is kept.
        val dealTripTypeList = LinkedHashSet<AppChoiceItem>()
        // The pass body never suspends, so collectLatest always finishes each pair before the next
        // one.
        combine(_topDealsDataState, _allDealsDataState) { topState, allState ->
            topState to allState
        }.collectLatest { (topState, allState) ->
            if (topState is TopDealsDataState.Success || allState is AllDealsDataState.Success) {
                // The rebuild runs when at least one list loaded. The other list's data in pending
                // may be empty or left over from an earlier load.
                _pendingFilterData.update { data ->
                    val topDealList = data?.topDealList ?: emptyList()
                    val allDealList = data?.allDealList ?: emptyList()
                    val currentRegions = data?.regionsList ?: emptyList()
                    // Top deals count one each and zones count their inner deals: 3 top deals plus
                    // zones of 4 and 2 deals give 9.
                    val totalCount = topDealList.size + (data?.allDealList?.let { countInspiredDeals(it) } ?: 0)

                    // Collects the trip types available in the loaded deals
                    for (deal in topDealList + allDealList.flatMap { it.inspiredDealsList }) {
                        // Scans top deals first, then every zone deal, in load order.
                        val tripTypeCode = deal.tripTypeCode
                        val tripTypeLabel = deal.tripTypeLabel
                        // A trip type is added only when it has both a code and a label. Round
                        // trip starts selected and every other type starts unselected.
                        if (tripTypeCode.isNotNullOrEmpty() && tripTypeLabel.isNotNullOrEmpty() &&
                            dealTripTypeList.none { it.code == tripTypeCode }
                        ) {
                            dealTripTypeList.add(
                                AppChoiceItem(
                                    code = tripTypeCode,
                                    label = tripTypeLabel,
                                    isSelected = tripTypeCode.equals(DealTripType.ROUND_TRIP.code, ignoreCase = true)
                                )
                            )
                        }
                    }

                    // One region per zone that has both a code and a name. Each region keeps its
                    // selection from the previous region list by code, so a reload keeps picked
                    // regions that still exist.
                    val regions = data?.allDealList?.mapNotNull { zone ->
                        val zoneCode = zone.zoneCode
                        val zoneName = zone.zoneName
                        if (zoneCode != null && zoneName != null) {
                            AppChoiceItem(
                                code = zoneCode,
                                label = zoneName,
                                isSelected = currentRegions.firstOrNull { it.code == zoneCode }?.isSelected ?: false
                            )
                        } else {
                            null
                        }
                    } ?: emptyList()

                    // Prices from zone deals and top deals together drive the budget bounds, the
                    // slider step and the histogram.
                    val allPrices = (data?.allDealList?.flatMap { zone ->
                        zone.inspiredDealsList.mapNotNull { it.price }
                    } ?: emptyList()) + (data?.topDealList?.mapNotNull { it.price } ?: emptyList())
                    // Min and max budget come from RecommendedDestinationHelper.priceBounds over
                    // all prices; applyAllFiltersAndSorting compares the selected budget with this
                    // pair.
                    val minMaxBudget = RecommendedDestinationHelper.priceBounds(allPrices)

                    // The currency comes from the first zone deal with a non-blank currency. Top
                    // deals are not checked, so with only top deals loaded the code is an empty
                    // string.
                    val currencyCode = data?.allDealList?.asSequence()
                        ?.flatMap { it.inspiredDealsList.asSequence() }
                        ?.map { it.currency }
                        ?.firstOrNull { !it.isNullOrBlank() } ?: ""

                    // The slider step is the upper end of the range in the second value of
                    // priceStepAndRange.
                    val budgetSliderStep = RecommendedDestinationHelper.priceStepAndRange(allPrices).second.endInclusive.toFloat()
                    val budgetSliderRanges = RecommendedDestinationHelper.buildPriceHistogram(allPrices)

                    // Durations use the same formatting as the duration filter, with missing parts
                    // counted as 0.
                    val allDurations = (data?.allDealList?.flatMap { zone ->
                        zone.inspiredDealsList.map { deal ->
                            RecommendedDestinationHelper.formatIsoDuration(
                                deal.durationHours ?: 0,
                                deal.durationMinutes ?: 0
                            )
                        }
                    } ?: emptyList()) + (data?.topDealList?.map { deal ->
                        RecommendedDestinationHelper.formatIsoDuration(
                            deal.durationHours ?: 0,
                            deal.durationMinutes ?: 0
                        )
                    } ?: emptyList())
                    // These bounds are what applyAllFiltersAndSorting compares a selected duration
                    // with.
                    val minMaxFlightDuration = RecommendedDestinationHelper.flightDurationBounds(allDurations)

                    // An empty loaded result with an alert pending raises the alert. The pending
                    // flag is not cleared in this branch.
                    if (totalCount == 0 && _isErrorAlertPending.value) {
                        showErrorAlert()
                    }

                    // filteredDealsCount is reset to the total here, and the recompute right after
                    // replaces it with the filtered count.
                    data?.copy(
                        regionsList = regions,
                        tripTypeList = if (dealTripTypeList.isNotEmptyCollection()) dealTripTypeList.toList() else existingTripTypeList,
                        filteredDealsCount = totalCount,
                        totalDealsCount = totalCount,
                        minMaxFlightDuration = minMaxFlightDuration,
                        minMaxBudget = minMaxBudget,
                        currencyCode = currencyCode,
                        budgetSliderStep = budgetSliderStep,
                        histogramList = budgetSliderRanges
                    )
                }
                // Recomputes the filtered lists from the new base lists with the current
                // selections.
                applyAllFiltersAndSorting()
                // Reports the view with the applied filters and the pending trip types.
                trackFilterUpdate()
            } else if ((topState is TopDealsDataState.Error && allState is AllDealsDataState.Error) ||
                (topState is TopDealsDataState.Empty && allState is AllDealsDataState.Empty)
            ) {
                // The pending flag is consumed here, so one settled failed or empty pair raises
                // the alert only once.
                if (_isErrorAlertPending.value) {
                    showErrorAlert()
                    _isErrorAlertPending.value = false
                }
                // Filter options are cleared. filteredDealsCount and the deal lists are left as
                // they were.
                _pendingFilterData.update { data ->
                    data?.copy(
                        regionsList = emptyList(),
                        tripTypeList = emptyList(),
                        totalDealsCount = 0,
                        minMaxFlightDuration = Pair(null, null),
                        minMaxBudget = Pair(null, null),
                        currencyCode = null,
                        budgetSliderStep = 0f,
                        histogramList = emptyList()
                    )
                }
            }
            // Runs for every pair, also while one list is still Loading. It publishes whatever the
            // pending data holds at that moment, including filter edits not yet applied.
            _filterData.value = _pendingFilterData.value
        }
    }

    // Tracks the click on a top deals destination
    fun saveOriginPreferenceFromUi(originCode: String, destinationIATACode: String) {
        // Only reports the click to analytics; no origin preference is written here.
        allDealsEventTracking.trackTopDealsDestinationClick(originCode, destinationIATACode)
    }

    /**
     * Filters the zones by the selected region or country.
     */
    fun List<BestDealZone>.filterZonesByLocation(item: AppLocationSearchItem?): List<BestDealZone> {
        // No selected item keeps every zone.
        if (item == null) return this
        return when (item.labelType) {
            // A region keeps only the first zone with that code, so at most one zone is left.
            LocationPickerLabelType.REGION -> listOfNotNull(firstOrNull { it.zoneCode == item.itemCode })
            // A country keeps the zones that still have deals in that country, trimmed to those
            // deals. Cities and other types leave the list as it was.
            LocationPickerLabelType.COUNTRY -> mapNotNull { zone ->
                val deals = zone.inspiredDealsList.filter { deal ->
                    deal.inspiredDestination?.countryCode == item.itemCode
                }
                if (deals.isNotEmpty()) zone.copy(inspiredDealsList = deals) else null
            }
            else -> this
        }
    }

    fun trackFilterOpened() {
        // Forwards the filter-opened event with no data attached.
        allDealsEventTracking.trackFilterOpened()
    }

    /**
     * Filters the deals by the selected country; a selected region keeps no deal.
     */
    fun List<BestDeal>.filterDealsByLocation(item: AppLocationSearchItem?): List<BestDeal> {
        // No selected item keeps every deal.
        if (item == null) return this
        return when (item.labelType) {
            // A selected region empties the top deals, while a country keeps only the deals whose
            // destination is in it.
            LocationPickerLabelType.REGION -> emptyList()
            LocationPickerLabelType.COUNTRY -> filter { deal ->
                deal.inspiredDestination?.countryCode == item.itemCode
            }
            else -> this
        }
    }

    // GTM event B - Track deals landing page view
    fun trackGtmEventB() {
        // Forwards the landing-page view event.
        allDealsGTMEventTracking.trackDealsLandingPageView()
    }

    /**
     * Updates the number of applied filters.
     *
     * @param isBudgetFiltered Whether a budget range is selected.
     * @param isDurationFiltered Whether a flight duration range is selected.
     */
    fun updateAppliedFiltersCount(isBudgetFiltered: Boolean, isDurationFiltered: Boolean) {
        // Counts from the pending data only; budget and duration arrive as flags because their
        // active state is worked out in applyAllFiltersAndSorting.
        val data = _pendingFilterData.value
        // Round trip is the default trip type, so only other selected types count.
        val tripTypeCount = data?.tripTypeList?.count { item ->
            item.isSelected && !item.code.equals(DealTripType.ROUND_TRIP.code, ignoreCase = true)
        } ?: 0
        // A cabin counts as a filter unless it is ECONOMY, compared case-insensitively.
        val cabinCount = data?.selectedCabin?.let { cabin ->
            if (cabin.code.equals("ECONOMY", ignoreCase = true)) 0 else 1
        } ?: 0
        val regionCount = data?.regionsList?.count { it.isSelected } ?: 0
        // Example: one-way selected, BUSINESS cabin, two regions and a budget gives 1 + 1 + 2 + 1
        // + 0 = 5.
        val appliedFiltersCount = tripTypeCount + cabinCount + regionCount +
                (if (isBudgetFiltered) 1 else 0) + (if (isDurationFiltered) 1 else 0)
        // Only the pending data gets the count; it is published with the next copy to the applied
        // data.
        _pendingFilterData.update { it?.copy(appliedFiltersCount = appliedFiltersCount) }
    }

    // GTM event C - Track search departure city overlay
    fun trackGtmEventC() {
        // Forwards the departure city overlay event.
        allDealsGTMEventTracking.trackSearchDepartureCityOverlay()
    }

    // GTM event D - Track search destination overlay
    fun trackGtmEventD() {
        // Forwards the destination overlay event.
        allDealsGTMEventTracking.trackSearchDestinationOverlay()
    }

    /**
     * Resets all filters to their default values and reapplies them.
     */
    fun resetAllFilters() {
        // The cabin is read before the reset so the code can tell whether the loaded lists belong
        // to another cabin.
        val selectedCabin = _pendingFilterData.value?.selectedCabin
        // Full lists are read back so the filtered lists can be restored without fetching.
        val allDeals = _pendingFilterData.value?.allDealList ?: emptyList()
        val topDeals = _pendingFilterData.value?.topDealList ?: emptyList()
        // The filtered count goes back to the total found on the last rebuild.
        val totalCount = _pendingFilterData.value?.totalDealsCount ?: 0
        // Every month is deselected.
        val calendarList = (_pendingFilterData.value?.calendarList ?: emptyList()).map {
            it.copy(isSelected = false)
        }
        // Round trip is selected again and every other type is cleared, matching the defaults used
        // by observerFilterData.
        val tripTypeList = (_pendingFilterData.value?.tripTypeList ?: emptyList()).map {
            it.copy(isSelected = it.code.equals(DealTripType.ROUND_TRIP.code, ignoreCase = true))
        }
        // Every region is deselected.
        val regionsList = (_pendingFilterData.value?.regionsList ?: emptyList()).map {
            it.copy(isSelected = false)
        }
        // The budget and duration ranges become (null, null), which the filters read as no filter.
        // The cabin goes back to ECONOMY from the fetched classes, or null when none were fetched.
        _pendingFilterData.update { data ->
            data?.copy(
                calendarList = calendarList,
                filteredTopDealList = topDeals,
                filteredAllDealList = allDeals,
                regionsList = regionsList,
                tripTypeList = tripTypeList,
                filteredDealsCount = totalCount,
                selectedFlightDuration = null to null,
                selectedBudget = null to null,
                selectedCabin = _cabinClasses.value.firstOrNull { it.code.equals("ECONOMY", ignoreCase = true) },
                appliedFiltersCount = 0
            )
        }
        // The reset is published at once, before any fetch, so the fetches read the ECONOMY cabin
        // from the applied data.
        _filterData.value = _pendingFilterData.value
        // A cabin other than ECONOMY (exact compare) means the loaded lists belong to it, so both
        // lists are fetched again.
        if (selectedCabin != null && selectedCabin.code != "ECONOMY") {
            getDealsByCabin()
        } else {
            // Otherwise the restored lists are only recomputed with the sort choice, which is not
            // reset.
            applyAllFiltersAndSorting()
        }
        // Reports the reset to analytics, whichever branch ran.
        allDealsEventTracking.trackFilterRemoveAll()
    }

    // GTM event E - Track no destinations found overlay
    fun trackGtmEventE() {
        // Forwards the no-destinations overlay event.
        allDealsGTMEventTracking.trackNoDestinationsFoundOverlay()
    }

    /**
     * Unselects every item of the location picker and reapplies the filters.
     */
    fun clearLocationSelection() {
        // After this no picker item is selected, so the location step is skipped.
        _locationPickerDeals.value = _locationPickerDeals.value.map { it.copy(isSelected = false) }
        // applyForDestinations publishes the result to the applied data.
        applyAllFiltersAndSorting(applyForDestinations = true)
    }

    // GTM event F - Track sort by overlay
    fun trackGtmEventF() {
        // Forwards the sort overlay event.
        allDealsGTMEventTracking.trackSortByOverlay()
    }

    // GTM event G - Track filters overlay
    fun trackGtmEventG() {
        // Forwards the filters overlay event.
        allDealsGTMEventTracking.trackFiltersOverlay()
    }

    fun trackFilterUpdate() {
        // Reports the applied filters together with the pending trip type list.
        val origin = getSelectedOrigin()?.origin ?: allDealsSelectedOrigin.origin
        allDealsEventTracking.trackTopDealsView(
            origin,
            filterData.value,
            pendingFilterData.value?.tripTypeList
        )
    }

    /**
     * Builds the location picker list from the loaded deals when it is still empty.
     */
    fun createSortedSearchList(topDeals: List<BestDeal>?, allDeals: List<BestDealZone>?) {
        // Built only once, so later loads for another origin or cabin do not change the picker
        // items.
        if (_locationPickerDeals.value.isEmpty()) {
            viewModelScope.launch {
                // One region item for each zone with a code; a null zone name gives an empty
                // title.
                val regionItems = allDeals.orEmpty().mapNotNull { zone ->
                    zone.zoneCode?.let { zoneCode ->
                        AppLocationSearchItem(
                            title = zone.zoneName ?: "",
                            itemCode = zoneCode,
                            labelType = LocationPickerLabelType.REGION
                        )
                    }
                }
                // Destinations come from top deals first and then zone deals; deals without a
                // destination are skipped.
                val destinations = (topDeals.orEmpty() + allDeals.orEmpty().flatMap { it.inspiredDealsList })
                    .mapNotNull { it.inspiredDestination }
                // distinctBy keeps the first item for each code, so that item's country name is
                // the one shown.
                val countryItems = destinations.mapNotNull { destination ->
                    destination.countryCode?.let { countryCode ->
                        AppLocationSearchItem(
                            title = destination.countryName ?: "",
                            itemCode = countryCode,
                            labelType = LocationPickerLabelType.COUNTRY
                        )
                    }
                }.distinctBy { it.itemCode }
                // Cities follow the same rule as countries: first seen wins for each city code.
                val cityItems = destinations.mapNotNull { destination ->
                    destination.cityCode?.let { cityCode ->
                        AppLocationSearchItem(
                            title = destination.cityName ?: "",
                            itemCode = cityCode,
                            labelType = LocationPickerLabelType.CITY
                        )
                    }
                }.distinctBy { it.itemCode }
                // Final order is regions, then countries, then cities, each sorted by title.
                _locationPickerDeals.value = regionItems.sortedBy { it.title } +
                        countryItems.sortedBy { it.title } +
                        cityItems.sortedBy { it.title }
            }
        }
    }

    /**
     * Tracks the deals on screen when the search is opened: the given top deals and zones stand in
     * for the loaded lists of the applied filter data.
     */
    fun trackFilteredResults(topDeals: List<BestDeal>?, zones: List<BestDealZone>?) {
        // Same origin fallback as the loaders.
        val origin = getSelectedOrigin()?.origin ?: allDealsSelectedOrigin.origin
        allDealsEventTracking.trackTopDealsView(
            origin,
            filterData.value?.copy(topDealList = topDeals.orEmpty(), allDealList = zones.orEmpty()),
            filterData.value?.tripTypeList
        )
    }

    /**
     * Sends the applied filters and the origin code, falling back to the constructor origin.
     */
    fun trackSearch() {
        allDealsEventTracking.trackShowDestinations(
            filterData.value,
            getSelectedOrigin()?.origin?.code ?: allDealsSelectedOrigin.origin.code
        )
    }

    fun trackOriginSearch() {
        // Reports the applied filters together with the current origin picker rows.
        allDealsEventTracking.trackFilterView(filterData.value, locationItems.value)
    }

    fun trackSearchQuery(query: String?) {
        // Forwards the raw query text, which may be null.
        allDealsEventTracking.trackShowMore(query)
    }

    fun trackSortChange(eventValue: String) {
        // Maps a shown sort label to a fixed analytics value by comparing it with the current
        // string resources. Labels that match none pass through unchanged.
        val sortValue = when (eventValue) {
            stringProvider.getString(R.string.deals_filter_sort_sheet_sort_default) -> "default"
            stringProvider.getString(R.string.deals_filter_sort_sheet_sort_lowest) ->
                "price_from_lowest_to_highest"
            stringProvider.getString(R.string.deals_filter_sort_sheet_sort_highest) ->
                "price_from_highest_to_lowest"
            else -> eventValue
        }
        allDealsEventTracking.trackSortBy(sortValue)
    }

    /**
     * Updates the selected budget range and applies filters and sorting.
     */
    fun updateSelectedBudget(min: Float, max: Float) {
        // The floats are cut to whole numbers: 99.7 and 450.2 become (99, 450).
        _pendingFilterData.update { it?.copy(selectedBudget = Pair(min.toInt(), max.toInt())) }
        // Without flags the recompute stays in the pending data unless a deeplink is active.
        applyAllFiltersAndSorting()
    }

    /**
     * Updates the cabin class selection and fetches deals by the selected cabin class.
     *
     * @param selectedClass The selected cabin class.
     */
    fun updateCabinClass(selectedClass: CabinClass) {
        // The applied cabin changes at once because the fetches read it from there.
        _filterData.update { it?.copy(selectedCabin = selectedClass) }
        _pendingFilterData.update { it?.copy(selectedCabin = selectedClass) }
        getDealsByCabin()
    }

    /**
     * Updates the calendar selection and applies filters and sorting.
     *
     * @param data The selected calendar data.
     * @param hasTopDealList Whether the applied filters are published right away.
     */
    fun updateCalendarSelection(
        data: CalendarData,
        hasTopDealList: Boolean = false
    ) {
        // Nothing happens when pending data or its calendar is null.
        val calendarList = _pendingFilterData.value?.calendarList ?: return
        val updatedCalendarChoices = calendarList.map { calendar ->
            if (calendar.shortMonth == data.shortMonth && calendar.year == data.year) {
                // The new value is the opposite of the passed item's isSelected, not of the stored
                // entry, so the caller must pass the current state.
                calendar.copy(isSelected = !data.isSelected)
            } else {
                calendar
            }
        }
        _pendingFilterData.update { it?.copy(calendarList = updatedCalendarChoices) }
        // hasTopDealList decides whether the result is published to the applied data straight
        // away.
        applyAllFiltersAndSorting(applyForDestinations = hasTopDealList)
    }

    /**
     * Leaving the filter screen without showing the deals drops its unapplied changes: the pending
     * data goes back to the applied data.
     */
    fun onFilterScreenDisposed(isFilterModified: Boolean, isShowDealsClicked: Boolean, appliedData: AllDealsFilterData?) {
        // A change that was applied, or a screen left unchanged, keeps the pending data.
        if (isFilterModified && !isShowDealsClicked) {
            updatePendingFilterData(appliedData)
        }
    }

    fun setErrorAlertPending(isPending: Boolean) {
        // observerFilterData reads this flag when a load ends empty or failed.
        _isErrorAlertPending.value = isPending
    }

    fun updatePendingFilterData(data: AllDealsFilterData?) {
        // Replaces the whole pending value. A null value stops every later ?.copy update until a
        // non-null value is set.
        _pendingFilterData.value = data
    }

    /**
     * Returns the currently selected origin.
     */
    fun getSelectedOrigin(): AllDealsSelectedOrigin? {
        // Reads the pending data, so an origin picked but not yet applied already drives the
        // fetches. Returns null when either value is missing, and callers then use the constructor
        // origin.
        val filter = pendingFilterData.value ?: return null
        val location = filter.selectedOrigin ?: return null
        return AllDealsSelectedOrigin(
            origin = Origin(
                code = location.code,
                type = location.type.name
            )
        )
    }

    /**
     * Updates the selected flight duration range and applies filters and sorting.
     */
    fun updateSelectedFlightDuration(min: Float, max: Float) {
        // Whole hours only, with minutes set to 0: 5.8 becomes 5h 0m.
        val minDuration = FlightDuration(min.toInt(), 0)
        val maxDuration = FlightDuration(max.toInt(), 0)
        // applyAllFiltersAndSorting compares only the hours of this pair with the duration bounds.
        _pendingFilterData.update { it?.copy(selectedFlightDuration = Pair(minDuration, maxDuration)) }
        applyAllFiltersAndSorting()
    }

    /**
     * Toggles the selection of the given region.
     *
     * @param selectedRegion The region choice item to update.
     */
    fun updateRegionSelection(selectedRegion: AppChoiceItem) {
        // Regions are matched by label inside toggleRegionSelection.
        _pendingFilterData.update { data ->
            data?.copy(regionsList = toggleRegionSelection(selectedRegion, data.regionsList))
        }
        // Without flags the change stays in the pending data unless a deeplink is active.
        applyAllFiltersAndSorting()
    }

    /**
     * Sums the deals inside every zone; an empty list gives 0.
     */
    fun countInspiredDeals(zonesList: List<BestDealZone>): Int {
        var count = 0
        for (zone in zonesList) {
            count += zone.inspiredDealsList.size
        }
        return count
    }

    /**
     * Selects the given sort option and applies filters and sorting.
     */
    fun updateSortBy(sortBy: AppChoiceItem) {
        // Nothing happens when pending data has no sort list.
        val sortByList = _pendingFilterData.value?.sortByList ?: return
        val updatedSortByList = sortByList.map { item ->
            if (item.code == sortBy.code) {
                // Tracking runs inside the map, once for each item whose code matches.
                trackSortChange(sortBy.label)
                item.copy(isSelected = true)
            } else {
                // Every other option is cleared, so after this at most the matched code is
                // selected.
                item.copy(isSelected = false)
            }
        }
        _pendingFilterData.update { it?.copy(sortByList = updatedSortByList) }
        // A sort choice is always published to the applied data.
        applyAllFiltersAndSorting(applyForDestinations = true)
    }

    /**
     * Handles the dismissal of the location picker and applies filters if needed.
     *
     * @param isTypeLocation Whether the location type is changed.
     */
    fun onLocationPickerDismissed(isTypeLocation: Boolean) {
        // Only a dismissal that changed the location recomputes, publishes and reports the search.
        if (isTypeLocation) {
            // applyForDeals publishes the result and also counts the applied filters.
            applyAllFiltersAndSorting(applyForDeals = true)
            trackSearch()
        }
    }

    fun buildDealPriceLabel(deal: BestDeal): String {
        // An exact, case-sensitive round-trip code picks the return-fare string; any other code,
        // including null, uses the other string.
        val res = if (deal.tripTypeCode == DealTripType.ROUND_TRIP.code) {
            R.string.deals_list_card_flightsfromprice_label
        } else {
            R.string.deals_list_card_flightsfromprice_label_ow
        }
        // The amount is formatted with the upper-cased currency, or a dash when the currency is
        // null.
        return stringProvider.getString(
            res,
            formatAmount(
                deal.price,
                deal.currency?.uppercase().orDash(),
                true
            )
        )
    }

    fun selectTripType(tripType: AppChoiceItem) {
        // Nothing happens when pending data has no trip type list.
        val tripTypeList = _pendingFilterData.value?.tripTypeList ?: return
        val updatedTripTypes = tripTypeList.map { choice ->
            if (choice.code == tripType.code) {
                // Like the calendar toggle, the new value is the opposite of the passed item's
                // state.
                choice.copy(isSelected = !tripType.isSelected)
            } else {
                choice
            }
        }
        _pendingFilterData.update { it?.copy(tripTypeList = updatedTripTypes) }
        applyAllFiltersAndSorting()
    }

    /**
     * The slider values are cut to whole numbers before formatting.
     */
    fun buildTravelTimeLabel(context: Context, sliderPosition: ClosedFloatingPointRange<Float>): String {
        val start = sliderPosition.start.toInt()
        val end = sliderPosition.endInclusive.toInt()
        val min = context.getString(R.string.deals_filter_filter_travel_time_min, start)
        val max = context.getString(R.string.deals_filter_filter_travel_time_max, end)
        return buildString {
            append(min)
            // Adds " -" only when the min string does not already contain it: "2h" and "10h" give
            // "2h - 10h".
            if (!min.contains(" -")) append(" -")
            append(" $max")
        }
    }

    /**
     * Returns the name of the selected region or country.
     */
    fun getSelectedLocationName(
        item: AppLocationSearchItem?,
        filteredAllDeals: List<BestDealZone>,
        filteredTopDeals: List<BestDeal>
    ): String {
        // Region and country names are read from the already filtered lists, so they match what
        // the screen shows.
        val name = when (item?.labelType) {
            // A region filter leaves at most one zone, so the first zone's name is that region.
            LocationPickerLabelType.REGION -> filteredAllDeals.firstOrNull()?.zoneName
            // A country takes the name from the first zone's first deal when it is not empty, and
            // otherwise from the first top deal.
            LocationPickerLabelType.COUNTRY -> filteredAllDeals.firstOrNull()
                ?.inspiredDealsList?.firstOrNull()
                ?.inspiredDestination?.countryName
                ?.takeIf { it.isNotNullOrEmpty() }
                ?: filteredTopDeals.firstOrNull()?.inspiredDestination?.countryName
            else -> null
        }
        // Any other label type, or no item, gives an empty string.
        return name ?: ""
    }

    /**
     * The string resource receives the shown count, the total and the zone name in that order.
     */
    fun buildZoneCounterLabel(shownCount: Int, totalCount: Int, zoneName: String): String =
        stringProvider.getString(R.string.deals_list_zone_counter_label, shownCount, totalCount, zoneName)

    fun getPromoFareLabel(isPromoFare: Boolean): String? {
        // Returns a label only for promo fares; null means no label is shown.
        if (isPromoFare) {
            return stringProvider.getString(R.string.deals_list_card_promofare_label)
        }
        return null
    }

    /**
     * Selects the origin for the search, reloads the deals and updates the filter data.
     *
     * @param selectedItem The selected location search item.
     */
    fun getSelectedOriginDestinations(selectedItem: AppLocationSearchItem) {
        // This lookup uses the code only; the lookup below also matches the type.
        selectedLocation = searchLocations.firstOrNull { it.code == selectedItem.itemCode }
        // Resetting first clears selections made for the previous origin. With a non-ECONOMY cabin
        // it also starts its own reload.
        resetAllFilters()
        selectedLocation?.let { location ->
            viewModelScope.launch {
                // Saves the new origin as the preference and marks it changed for closeScreen.
                saveOrigin(location.code, location.type.name)
                _isOriginChanged.value = true
            }
        }
        // Order of precedence: the item by code and type, then the stored preference pair, then
        // the code-only match from above.
        val origin = searchLocations.firstOrNull { location ->
            location.code == selectedItem.itemCode && location.type.name == selectedItem.itemType
        } ?: searchLocations.firstOrNull { location ->
            location.code == homepagePreferencesHelper.destinationsOriginCode &&
                    location.type.name == homepagePreferencesHelper.destinationsOriginType
        } ?: selectedLocation
        if (origin != null) {
            // Only the pending data gets the origin; the fetches below read it from there through
            // getSelectedOrigin.
            _pendingFilterData.update { it?.copy(selectedOrigin = origin) }
        }
        // observerFilterData returns at once here because its flag is already set; the running
        // collector sees the new states.
        viewModelScope.launch(dispatcher.ioDispatcher) {
            getAllDeals()
            getTopDeals()
            observerFilterData()
        }
    }

    /**
     * Any code other than lowest or highest, including DEFAULT, maps to the default header label.
     */
    fun getSortByLabel(sortByCode: String): String = when (sortByCode) {
        DealSortType.LOWEST.code -> stringProvider.getString(R.string.deals_filter_sort_sheet_sort_lowest)
        DealSortType.HIGHEST.code -> stringProvider.getString(R.string.deals_filter_sort_sheet_sort_highest)
        else -> stringProvider.getString(R.string.deals_list_header_sort_button_default)
    }

    /**
     * Example without a deeplink, step 50, range 100 to 300 and firstControlValue 500: end =
     * min(300 + 49, 499) = 349, giving "EUR 100 - EUR 349". With a deeplink the step is 0, so end
     * = min(300, 500) = 300.
     */
    fun buildSliderValueLabel(
        sliderPosition: ClosedFloatingPointRange<Float>,
        isDpControl: Boolean,
        firstControlValue: Float
    ): String {
        val start = sliderPosition.start.toInt()
        val state = _pendingFilterData.value
        // The step is used only without a deeplink and when pending data exists; otherwise it is
        // 0.
        val tickInterval = if (deeplinkData == null && state != null) {
            state.budgetSliderStep.toInt()
        } else {
            0
        }
        // When isDpControl is true the end value is shown as it is.
        val end = if (isDpControl) {
            sliderPosition.endInclusive.toInt()
        } else {
            minOf(
                (sliderPosition.endInclusive + (tickInterval - if (deeplinkData != null) 0 else 1)).toInt(),
                firstControlValue.toInt() - if (deeplinkData == null) 1 else 0
            )
        }
        // A missing currency gives labels that start with a space.
        val currencyCode = state?.currencyCode ?: ""
        return "$currencyCode $start - $currencyCode $end"
    }

    /**
     * Matches by label, not code. The match gets the opposite of the passed item's state, and
     * other regions are unchanged.
     */
    fun toggleRegionSelection(selectedRegion: AppChoiceItem, regionList: List<AppChoiceItem>): List<AppChoiceItem> =
        regionList.map { item ->
            if (item.label == selectedRegion.label) {
                item.copy(isSelected = !selectedRegion.isSelected)
            } else {
                item
            }
        }

    /**
     * Closes the screen and reports whether the origin was changed.
     */
    fun closeScreen(activity: Activity) {
        // The result is set only after an origin change on this screen; otherwise the activity
        // just finishes.
        if (_isOriginChanged.value) {
            val intent = Intent()
            // The caller reads this extra to learn that the origin changed.
            intent.putExtra("IS_DEALS_ORIGIN_CHANGED", true)
            activity.setResult(Activity.RESULT_OK, intent)
        }
        // Finishes in both cases.
        activity.finish()
    }

    /**
     * Resets the selected origin to the initial one and reloads the deals.
     */
    fun resetOrigin() {
        // The alert flag is cleared first, so the reload starts without an alert.
        _pendingFilterData.update { it?.copy(showErrorAlert = false) }
        // Clearing the cached origin means getSelectedOriginDestinations resolves the origin again
        // from the list.
        selectedLocation = null
        // Reuses the normal origin pick with the constructor origin, so the preference is saved
        // and the deals reload.
        getSelectedOriginDestinations(
            AppLocationSearchItem(
                itemCode = allDealsSelectedOrigin.origin.code,
                itemType = allDealsSelectedOrigin.origin.type
            )
        )
    }

    /**
     * Builds the expandable group data for a list of deals.
     *
     * @return The group data, or null when there is no deal to show.
     */
    fun buildInspirationGroupData(
        zoneCode: String? = null,
        automationGroupTagPrefix: String,
        dealsList: List<BestDeal>,
        zoneName: String? = null,
        groupIndex: Int = 0,
        isExpanded: Boolean,
        isLoading: Boolean,
        isHighlighted: Boolean = false,
        isZoneGroup: Boolean = true,
        isSearchResult: Boolean = false,
        visibleItemCount: Int = 2,
        searchQuery: String? = null
    ): InspirationGroupByExpandableListData? {
        // While loading, two placeholder items with automation tags are returned, whatever the
        // deal list holds.
        if (isLoading) {
            // Placeholder group shown while loading
            return InspirationGroupByExpandableListData(
                automationGroupTagPrefix = automationGroupTagPrefix + groupIndex,
                inspirationCardList = listOf(
                    InspirationGroupByExpandableListItem(automationTagPrefix = automationGroupTagPrefix + "deal"),
                    InspirationGroupByExpandableListItem(automationTagPrefix = automationGroupTagPrefix + "deal")
                )
            )
        }
        val size = dealsList.size
        // A collapsed group shows visibleItemCount items (2 by default) unless it holds fewer than
        // 2: 1 deal shows 1, and 0 deals show none, so null is returned.
        val shownCount = if (isExpanded || size < 2) size else visibleItemCount
        // The result title appears only with a non-empty query, with the deal count in
        // parentheses, e.g. "Rome (4)".
        val resultTitle = searchQuery.takeIf { it.isNotNullOrEmpty() }?.let { query ->
            stringProvider.getString(R.string.deals_list_searchscreen_dealslist_result, "$query ($size)")
        }
        // Zone groups use the zone counter label; other groups use the sort counter label.
        val counterLabel = if (isZoneGroup) {
            buildZoneCounterLabel(shownCount, size, zoneName ?: "")
        } else {
            stringProvider.getString(R.string.deals_filter_sort_counter_label, shownCount, size)
        }
        // Each item's cardIndex is its position among the shown items.
        val items = dealsList.take(shownCount).mapIndexed { index, deal ->
            val destination = deal.inspiredDestination
            // Arguments before title are positional, in the item constructor's order; the
            // automation tag joins the prefix, zone code and city code with underscores.
            InspirationGroupByExpandableListItem(
                deal.id,
                zoneCode,
                destination?.cityCode,
                false,
                automationGroupTagPrefix + (zoneCode ?: "") + "_" + destination?.cityCode + "_",
                destination?.imageURL ?: "",
                2131231232,
                formatIsoDuration(RecommendedDestinationHelper.formatIsoDuration(deal.durationHours ?: 0, deal.durationMinutes ?: 0)),
                title = destination?.cityName ?: "",
                countryLabel = destination?.countryName ?: "",
                displayPrice = buildDealPriceLabel(deal),
                cardIndex = index,
                promoFareLabel = getPromoFareLabel(deal.isPromoFare)
            )
        }
        // The show-more label is built for every group, expanded or not.
        val showMoreLabel = stringProvider.getString(R.string.deals_list_zone_show_more_button)
        // Positional arguments in the group constructor's order. The second-to-last one is 10 for
        // search results and 2 otherwise.
        val data = InspirationGroupByExpandableListData(
            false,
            isZoneGroup,
            resultTitle,
            zoneName,
            isExpanded,
            size,
            counterLabel,
            showMoreLabel,
            groupIndex,
            automationGroupTagPrefix + (zoneCode ?: ""),
            "ALL_DEALSSEARCH_RESULT_FOR",
            isHighlighted,
            if (isSearchResult) 10 else 2,
            items
        )
        // No items means nothing to show, so the caller gets null instead of an empty group.
        return if (items.isNotEmptyCollection()) data else null
    }

    /**
     * Applies all filters and sorting on the pending filter data.
     *
     * @param selectedItem The selected location search item.
     * @param applyForDestinations Whether the result is published to the applied filters.
     * @param applyForDeals Whether the result is published and the applied filters are counted.
     */
    fun applyAllFiltersAndSorting(
        selectedItem: AppLocationSearchItem? = null,
        applyForDestinations: Boolean = false,
        applyForDeals: Boolean = false
    ) {
        // A passed item marks every picker entry with that code as selected and clears the rest.
        if (selectedItem != null) {
            _locationPickerDeals.value = _locationPickerDeals.value.map { item ->
                item.copy(isSelected = item.itemCode == selectedItem.itemCode)
            }
        }
        // Filtering always starts from the full loaded lists in the pending data, never from
        // earlier filtered lists.
        val allDeals = _pendingFilterData.value?.allDealList ?: emptyList()
        val topDeals = _pendingFilterData.value?.topDealList ?: emptyList()
        val selectedLocationItem = _locationPickerDeals.value.firstOrNull { it.isSelected }
        // A null trip type list gives null here, which the trip type filters read as no filter.
        val selectedTripTypes = _pendingFilterData.value?.tripTypeList?.filter { it.isSelected }
        // Regions are collected by label, because filterZonesByName compares zone names.
        val selectedRegions: Set<String> = _pendingFilterData.value?.regionsList
            ?.filter { it.isSelected }
            ?.mapTo(LinkedHashSet()) { it.label }
            ?: emptySet()
        val selectedBudget = _pendingFilterData.value?.selectedBudget ?: Pair(null, null)
        val minMaxBudget = _pendingFilterData.value?.minMaxBudget ?: Pair(null, null)
        // The cabin is read only to write it back and to decide whether the applied filters are
        // counted.
        val selectedCabin = _pendingFilterData.value?.selectedCabin
        val selectedFlightDuration = _pendingFilterData.value?.selectedFlightDuration ?: Pair(null, null)
        val minMaxFlightDuration = _pendingFilterData.value?.minMaxFlightDuration ?: Pair(null, null)
        val selectedSortBy = _pendingFilterData.value?.sortByList?.firstOrNull { it.isSelected }
        // No selected option, or an unknown code, falls back to DEFAULT.
        val sortType = DealSortType.entries.firstOrNull { it.code == selectedSortBy?.code } ?: DealSortType.DEFAULT

        // A selected city emits its first matching deal, top deals first, and returns without
        // changing the filter data.
        if (selectedLocationItem?.labelType == LocationPickerLabelType.CITY) {
            viewModelScope.launch {
                val cityDeal = (topDeals + allDeals.flatMap { it.inspiredDealsList }).firstOrNull { deal ->
                    deal.inspiredDestination?.cityCode == selectedLocationItem.itemCode
                }
                if (cityDeal != null) {
                    _selectedBestDeal.emit(cityDeal)
                }
            }
            return
        }

        // Trip types are filtered first and regions second; all later steps work on this result.
        var filteredTopDeals = filterDealsByTripType(topDeals, selectedTripTypes)
        var filteredZones = filterZonesByName(filterZonesByTripType(allDeals, selectedTripTypes), selectedRegions)

        val (budgetMin, budgetMax) = selectedBudget
        val (budgetBoundMin, budgetBoundMax) = minMaxBudget
        // The budget counts only when both ends are set and differ from the loaded bounds. With
        // bounds (80, 900), selecting (80, 900) is not a filter, but (100, 900) is.
        val isBudgetFiltered = budgetMin != null && budgetMax != null &&
                (budgetMin != budgetBoundMin || budgetMax != budgetBoundMax)
        if (isBudgetFiltered) {
            filteredZones = filterZonesByPrice(filteredZones, selectedBudget)
            filteredTopDeals = filterDealsByPrice(filteredTopDeals, selectedBudget)
        }

        // The location step runs after the budget step and before the duration step.
        if (selectedLocationItem != null) {
            filteredZones = filteredZones.filterZonesByLocation(selectedLocationItem)
            // If any zone survives the location filter, all top deals are dropped. Only when no
            // zone matches are the top deals narrowed by location, and a region then empties them.
            filteredTopDeals = if (filteredZones.isNotEmptyCollection()) {
                emptyList()
            } else {
                filteredTopDeals.filterDealsByLocation(selectedLocationItem)
            }
        }

        val (durationMin, durationMax) = selectedFlightDuration
        val (durationBoundMin, durationBoundMax) = minMaxFlightDuration
        // Only hours are compared, and a missing bound always counts as filtered. With bounds 1h
        // and 14h, selecting 1h to 14h is not a filter, but 2h to 14h is.
        val isDurationFiltered = durationMin != null && durationMax != null &&
                (durationBoundMin == null || durationMin.hours != durationBoundMin.hours ||
                        durationBoundMax == null || durationMax.hours != durationBoundMax.hours)
        if (isDurationFiltered) {
            filteredZones = filterZonesByDuration(filteredZones, selectedFlightDuration)
            filteredTopDeals = filterDealsByDuration(filteredTopDeals, selectedFlightDuration)
        }

        // Sorting uses the zone deals, or the top deals when no zone deal is left
        val dealsToSort = filteredZones.flatMap { it.inspiredDealsList }.takeIf { it.isNotEmpty() } ?: filteredTopDeals
        // Sorting returns a single flat list of deals, without any zone grouping.
        val sortedDeals = sortDeals(dealsToSort, sortType)
        // The list counts as sorted only with a non-DEFAULT sort and at least one deal to sort.
        val isSorted = sortType != DealSortType.DEFAULT && dealsToSort.isNotEmpty()
        val isRegionFiltered = selectedRegions.isNotEmptyCollection()
        // Unsorted with no region: 3 top deals plus zones of 4 and 2 deals give 9. Sorted: only
        // the sorted list's size. With a region and no sort: only the zone deals.
        val resultCount = (if (!isSorted && !isRegionFiltered) filteredTopDeals.size else 0) +
                (if (isSorted) sortedDeals.size else countInspiredDeals(filteredZones))

        // appliedFiltersCount is set to 0 here and recounted just below when a cabin is selected
        // or applyForDeals is set.
        _pendingFilterData.update { data ->
            data?.copy(
                filteredTopDealList = filteredTopDeals,
                filteredAllDealList = filteredZones,
                sortedDealsList = if (isSorted) sortedDeals else emptyList(),
                filteredDealsCount = resultCount,
                isRegionApplied = isRegionFiltered,
                isSortByApplied = isSorted,
                selectedCabin = selectedCabin,
                filteredListHeader = getSelectedLocationName(selectedLocationItem, filteredZones, filteredTopDeals),
                appliedFiltersCount = 0
            )
        }
        // With a selected cabin the count is recalculated on every call, not only on publishing.
        if (applyForDeals || selectedCabin != null) {
            updateAppliedFiltersCount(isBudgetFiltered, isDurationFiltered)
        }
        // The result stays in the pending data unless a flag asks to publish it or a deeplink is
        // active.
        if (!applyForDestinations && !applyForDeals && deeplinkData == null) {
            return
        }
        // Publishes the whole pending value, including the applied filters count just computed.
        _filterData.value = _pendingFilterData.value
    }

    /**
     * Refreshes all deals data by re-requesting all, top deals, and observing filter data.
     */
    fun refreshAllDealsData() {
        // Reloads both lists; the filter collector is started only once. Cabin classes and the origin list
        // are not fetched again.
        viewModelScope.launch(dispatcher.ioDispatcher) {
            // Both lists reload with the current origin and applied cabin.
            getAllDeals()
            getTopDeals()
            // Returns at once after the first start; the running collector rebuilds the options
            // from the new states.
            observerFilterData()
        }
    }
}
