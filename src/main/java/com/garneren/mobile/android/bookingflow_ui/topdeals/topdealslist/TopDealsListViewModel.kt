/*
 * Drives the top deals list screen with Compose state. Creation loads reference data for trip
 * types, cabins and default values, builds the filter options from it, then fetches deals for the
 * origin and filters them by the selected cabin and trip type. Filter events only edit
 * `filterState` until results are requested. `CloseFilter` rolls the edits back to
 * `lastFilterPerformed`. Each fetch caches zone links, which `loadDealInfoForFlightList` uses to
 * load a single deal; that deal, or null on failure, is emitted for navigation.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.apolloclient.model.homepage.HomePageInspirationTopDeal
import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.booking.feature.entity.topdeals.topdeals.TopDeals
import com.garneren.mobile.android.booking.feature.extension.toBookingTypeLabel
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.bookingflow_ui.analytics.TopDealsEventTracking
import com.garneren.mobile.android.bookingflow_ui.topdeals.extension.filterTopDeals
import com.garneren.mobile.android.bookingflow_ui.topdeals.extension.toCabinsUI
import com.garneren.mobile.android.bookingflow_ui.topdeals.extension.toTripTypeUI
import com.garneren.mobile.android.bookingflow_ui.topdeals.extension.toUI
import com.garneren.mobile.android.bookingflow_ui.topdeals.images.TopDealsImageService
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDeal
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealSelected
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealTripType
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.extension.retrieveCurrentDeal
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.extension.toHomePageInspirationTopDeal
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.extension.toUI
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.extension.filterCount
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.extension.selectedCabin
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.extension.selectedTripType
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.extension.toOriginLocation
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.extension.toTopDealLocation
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.extension.updateCabinFilterList
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.extension.updateTripTypeFilterList
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.filters.events.TopDealsFilterEvents
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.model.TopDealsFilters
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.state.OriginLocation
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.state.TopDealsDataState
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.state.TopDealsUiState
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyFlag
import com.garneren.mobile.android.travelapi.offers.model.referencedata_deals.response.DealCodeValue
import com.garneren.mobile.android.travelapi.offers.model.referencedata_deals.response.DealDefaultValues
import com.garneren.mobile.android.travelapi.offers.model.referencedata_deals.response.DealOrigin
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class TopDealsListViewModel(
    dealOrigin: DealOrigin?,
    private val topDealsEventTracking: TopDealsEventTracking,
    private val bookingFlowFeatureRepository: IBookingFlowFeatureRepository,
    private val imageService: TopDealsImageService,
    private val optimizelyRepository: IOptimizelyRepository,
    private val dispatcher: DispatcherProvider,
) : ViewModel() {
    /**
     * Screen content state. Only this class writes it, and it moves through Loading, Success,
     * Empty or Error.
     */
    var uiState by mutableStateOf(TopDealsUiState())
        private set

    /**
     * Filter options as currently edited in the filter UI. Edits may not yet have been applied to
     * the shown results.
     */
    var filterState by mutableStateOf(TopDealsFilters())
        private set

    /**
     * Set only inside `init` when reference data is non-null. If the repository returns null, the
     * read in `init` throws, and the catch there turns it into the Error state.
     */
    private lateinit var referenceTripTypes: List<DealCodeValue>
    private lateinit var referenceCabinClasses: List<DealCodeValue>
    private var dealDefaultValues: DealDefaultValues? = null
    private var originLocation: OriginLocation? = null
    /**
     * Snapshot of the filters behind the displayed results. `CloseFilter` restores it to discard
     * unapplied edits.
     */
    private var lastFilterPerformed = TopDealsFilters()

    /**
     * Maps zone code to that zone's all-deals link. It is rebuilt from scratch on every
     * `getTopDeals` call.
     */
    private val zoneAllDealsLinkMap = mutableMapOf<String, String>()
    private val _shouldLandOnDealsListScreen = MutableStateFlow(false)
    val shouldLandOnDealsListScreen = _shouldLandOnDealsListScreen.asStateFlow()
    /**
     * Created with no replay. A value emitted while nothing collects is lost rather than delivered
     * later.
     */
    private val _navigateToFlightListFlow = MutableSharedFlow<HomePageInspirationTopDeal?>()
    val navigateFlightListFlow: SharedFlow<HomePageInspirationTopDeal?> = _navigateToFlightListFlow

    /**
     * Lazy, so the flag variation is read once, on first access, and then reused.
     */
    val promoDealsVariation: String by lazy {
        optimizelyRepository.getVariation(
            flag = OptimizelyFlag.HP_INSPIRATIONAL_DEALS_CONDITIONS_SKIP,
        )
    }

    init {
        // Loading is set synchronously so the first frame never shows empty content.
        uiState = uiState.copy(topDealsData = TopDealsDataState.Loading)

        // Runs on the immediate main dispatcher because every Compose state write below happens on
        // the main thread.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            try {
                val referenceDeals = bookingFlowFeatureRepository.getReferenceDataForDeals(
                    FlowType.EBT.toBookingTypeLabel(),
                )

                referenceDeals?.run {
                    // A caller-supplied origin replaces the default origin. If `defaultValues`
                    // itself is null, the result stays null.
                    dealDefaultValues = if (dealOrigin != null) {
                        defaultValues?.copy(origin = dealOrigin)
                    } else {
                        defaultValues
                    }
                    referenceCabinClasses = cabins
                    referenceTripTypes = tripTypes
                }

                // Each option is marked selected when it matches the default trip type or cabin.
                val fullTripTypeUI: List<TopDealTripType> =
                    referenceTripTypes.toTripTypeUI(selectedTripType = dealDefaultValues?.tripType)
                val fullCabinUI = referenceCabinClasses.toCabinsUI(selectedCabin = dealDefaultValues?.cabin)
                filterState = filterState.copy(
                    filterNumber = filterState.filterCount,
                    tripTypeValues = fullTripTypeUI,
                    cabinClassValues = fullCabinUI,
                )
                // Sets the initial baseline, so closing the filter before any search returns to
                // these defaults.
                lastFilterPerformed = filterState
                originLocation = dealDefaultValues?.toOriginLocation()
                // A null origin, for example when no default values came back, makes `getTopDeals`
                // show Error without fetching.
                getTopDeals(tripTypeCode = dealDefaultValues?.tripType?.code, originLocation = originLocation)
            } catch (e: Exception) {
                uiState = uiState.copy(topDealsData = TopDealsDataState.Error)
            }
        }
    }

    /**
     * The `originLocation` parameter only gates the call: if null, the result is Error. The
     * location actually fetched is rebuilt from `dealDefaultValues`. `tripTypeCode` narrows the
     * results, while the cabin always comes from `filterState`.
     */
    private suspend fun getTopDeals(tripTypeCode: String?, originLocation: OriginLocation? = null) {
        // Cleared first so links from an earlier fetch cannot outlive a failed one.
        zoneAllDealsLinkMap.clear()
        if (originLocation == null) {
            uiState = uiState.copy(topDealsData = TopDealsDataState.Error)
            return
        }
        var topDeals: TopDeals? = null
        uiState = uiState.copy(topDealsData = TopDealsDataState.Loading, originLocation = dealDefaultValues?.toOriginLocation())
        uiState = try {
            dealDefaultValues?.toOriginLocation()?.toTopDealLocation()?.let { dealTopLocation ->
                topDeals = bookingFlowFeatureRepository.getTopDeals(dealTopLocation)
            }
            // Filtering needs a selected cabin code and fetched deals. If either is missing,
            // `filteredTopDeals` is null and the branch below shows Error.
            val filteredTopDeals = filterState.selectedCabin?.cabin?.code?.let { cabinCode ->
                topDeals?.let {
                    it.filterTopDeals(
                        cabinCode = cabinCode,
                        // "ALL" means no trip type filtering
                        tripTypeCode = if (tripTypeCode == "ALL") null else tripTypeCode,
                    )
                }
            }
            // The baseline only advances when filtering produced a result. A fetch with zero zones
            // counts as Empty, not Error.
            if (filteredTopDeals != null) {
                lastFilterPerformed = filterState
                uiState.copy(
                    topDealsData = if (filteredTopDeals.zones.isEmpty()) TopDealsDataState.Empty else TopDealsDataState.Success(topDealsData = filteredTopDeals.toUI()),
                    originLocation = dealDefaultValues?.toOriginLocation(),
                )
            } else {
                uiState.copy(topDealsData = TopDealsDataState.Error)
            }
        } catch (e: Exception) {
            uiState.copy(topDealsData = TopDealsDataState.Error)
        }
        // Filled from the unfiltered response, so zones hidden by the filters still resolve a
        // link. Zones lacking a code or link are skipped. A repeated code keeps the last link.
        topDeals?.zones?.forEach {
            val allDealsLink = it.allDealsLink
            val code = it.code
            if (allDealsLink != null && code != null) {
                zoneAllDealsLinkMap[code] = allDealsLink
            }
        }
    }

    /**
     * Returns null for an unknown zone or before any fetch has succeeded.
     */
    fun getAllDealsLink(zoneCode: String): String? = zoneAllDealsLinkMap[zoneCode]

    /**
     * Runs on the IO dispatcher. It fetches all deals for the zone, picks the one matching
     * `selectedDeal`, stores it in the repository and emits it. Any exception emits null instead,
     * so collectors must treat null as failure.
     */
    internal fun loadDealInfoForFlightList(selectedDeal: TopDealSelected) {
        viewModelScope.launch(dispatcher.ioDispatcher) {
            try {
                val deals = bookingFlowFeatureRepository.getAllDeals(selectedDeal.zoneCode, selectedDeal.allDealUrl)
                val deal = deals.retrieveCurrentDeal(selectedDeal).toUI().toHomePageInspirationTopDeal()
                bookingFlowFeatureRepository.selectTopDeal(deal)
                _navigateToFlightListFlow.emit(deal)
            } catch (e: Exception) {
                _navigateToFlightListFlow.emit(null)
            }
        }
    }

    /**
     * Delegates to the image service. Call it from a coroutine, since it suspends.
     */
    suspend fun loadImageUrlForCity(cityCode: String?, width: Int, height: Int): String? = imageService.getDestinationPictures(cityCode, width, height)

    internal fun onFilterOpenClick() = topDealsEventTracking.sendClickOnOpenFilterEvent()

    /**
     * Sends the current screen and filter state, so call it after results are shown.
     */
    internal fun onResultDisplayed() = topDealsEventTracking.sendLandOnAllDealsEvent(uiState, filterState)

    /**
     * Events for deals without a zone code are dropped silently.
     */
    internal fun onTopDealSelected(zoneCode: String?, topDeal: TopDeal) {
        if (zoneCode != null) {
            topDealsEventTracking.sendClickOnDealEvent(zoneCode, topDeal)
        }
    }

    /**
     * Applies the trip type currently selected in `filterState`. Afterwards the baseline is set
     * even if the reload ended in Error.
     */
    internal fun reloadTopDeals() {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            getTopDeals(tripTypeCode = filterState.selectedTripType?.tripType?.code, originLocation = originLocation)
            lastFilterPerformed = filterState
        }
    }

    /**
     * Resets the trip type to "ALL", which `getTopDeals` treats as no trip type filter. The badge
     * count is forced to 1, then results reload.
     */
    internal fun removeTripTypeFilter() {
        filterState = filterState.copy(
            filterNumber = 1,
            tripTypeValues = filterState.tripTypeValues.updateTripTypeFilterList("ALL"),
        )
        reloadTopDeals()
    }

    /**
     * Backed by a StateFlow, so emitting the value it already holds does not notify collectors
     * again.
     */
    internal fun setLandOnDealListScreenFlag(shouldLandOnDealsListScreen: Boolean) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            _shouldLandOnDealsListScreen.emit(shouldLandOnDealsListScreen)
        }
    }

    /**
     * Trip type and cabin changes only edit `filterState`. Nothing is fetched until `SeeResults`.
     */
    internal fun updateFilters(event: TopDealsFilterEvents) {
        when (event) {
            is TopDealsFilterEvents.TripTypeChanged -> {
                filterState = filterState.copy(
                    filterNumber = filterState.filterCount,
                    tripTypeValues = filterState.tripTypeValues.updateTripTypeFilterList(event.tripTypeCode)
                )
            }

            is TopDealsFilterEvents.CabinTypeChanged -> {
                // Unlike a trip type change, a cabin change leaves `filterNumber` as it was.
                filterState = filterState.copy(
                    cabinClassValues = filterState.cabinClassValues.updateCabinFilterList(event.cabinCode)
                )
            }

            is TopDealsFilterEvents.SeeResults -> {
                // The reload is launched, not awaited. The tracking call below may therefore see
                // `uiState` before the new results arrive.
                reloadTopDeals()
                topDealsEventTracking.sendClickOnSeeResultEvent(uiState, filterState)
            }

            is TopDealsFilterEvents.CloseFilter -> {
                // Discards edits made since the last applied search, including trip type and cabin
                // selections.
                filterState = lastFilterPerformed
            }
        }
    }
}
