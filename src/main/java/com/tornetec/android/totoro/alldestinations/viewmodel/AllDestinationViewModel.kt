/*
 * Drives a screen that lists recommended destinations grouped by region for one departure origin,
 * and lets the user filter that list by location, theme, budget and flight duration. On
 * construction it loads the departure origins for the EBT booking flow and the destination
 * overview in parallel coroutines, then publishes the results through read-only StateFlows that
 * the UI collects. Two copies of the filter data are kept: filterData is edited by user actions,
 * and selectedFilters receives the result of each re-filter. A pending deep link, read once at
 * construction, can pick the origin, preselect themes, budget and duration, or open one
 * destination's detail directly. Choosing another origin clears the filters, reloads the overview,
 * stores the choice in preferences, and marks an origin change that closeWithResult reports back
 * to the calling activity.
 */
package com.tornetec.android.totoro.alldestinations.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.apolloclient.model.alldestinations.DestinationOverviewData
import com.garneren.mobile.android.apolloclient.model.alldestinations.InspireRegion
import com.garneren.mobile.android.apolloclient.model.alldestinations.InspireTheme
import com.garneren.mobile.android.apolloclient.model.common.InspireDestination
import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.booking.feature.IDeeplinkDataStoreRepository
import com.garneren.mobile.android.booking.feature.extension.formatAmount
import com.garneren.mobile.android.booking.feature.extension.toBookingTypeLabel
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.deeplink.DeepLinkDestinationData
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository
import com.garneren.mobile.android.cul.homepage.HomepagePreferencesHelper
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.inspire.model.request.AllRecommendedDestinationOriginRequest
import com.garneren.mobile.android.travelapi.inspire.model.request.AllRecommendedDestinationRequest
import com.garneren.mobile.android.ui.base.compose.components.card.dealsdestinationCard.model.InspirationGroupByExpandableListData
import com.garneren.mobile.android.ui.base.compose.components.card.dealsdestinationCard.model.InspirationGroupByExpandableListItem
import com.garneren.mobile.android.ui.base.compose.components.selectors.enums.LocationPickerLabelType
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem
import com.tornetec.android.totoro.alldestinations.analytics.AllDestinationEventTracking
import com.tornetec.android.totoro.alldestinations.analytics.AllDestinationsGTMEventTracking
import com.tornetec.android.totoro.alldestinations.extension.resolveDurationRange
import com.tornetec.android.totoro.alldestinations.extension.resolvePriceRange
import com.tornetec.android.totoro.alldestinations.extension.toSortedLocationSearchItems
import com.tornetec.android.totoro.alldestinations.helper.RecommendedDestinationHelper
import com.tornetec.android.totoro.alldestinations.model.AllDestinationFilterData
import com.tornetec.android.totoro.allrecommendeddestination.model.FlightDuration
import com.tornetec.android.totoro.alldestinations.state.AllDestinationDataState
import com.tornetec.android.totoro.homepage.model.RecommendedDestinationData
import com.tornetec.android.totoro.homepage.state.HPOriginLocation
import com.tornetec.android.totoro.util.extensions.formatStopoverFullName
import com.tornetec.android.totoro.util.extensions.formatStopoverName
import com.tornetec.android.totoro.util.extensions.toLocationSearchItems
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.ranges.ClosedFloatingPointRange

/**
 * allRecommendedDestinationRequest is the origin used when there is neither a deep link nor a
 * selected origin. It also supplies the origin code for buildRecommendedDestinationData when no
 * origin is selected. deeplinkDataStoreRepository is not kept as a field: it is only used during
 * construction to read the stored destination deep link and then clear it.
 */
class AllDestinationViewModel(
    private val allRecommendedDestinationRequest: AllRecommendedDestinationOriginRequest,
    private val stringProvider: StringProvider,
    private val bookingFlowFeatureRepository: IBookingFlowFeatureRepository,
    private val allDestinationEventTracking: AllDestinationEventTracking,
    private val homepagePreferencesHelper: HomepagePreferencesHelper,
    private val inspireApolloRepository: IApolloFeatureRepository,
    private val destinationsGTMEventTracking: AllDestinationsGTMEventTracking,
    private val dispatcher: DispatcherProvider,
    deeplinkDataStoreRepository: IDeeplinkDataStoreRepository,
) : ViewModel() {

    /**
     * Moves to Loading at the start of every getAllDestination call, then to Success, Empty or
     * Error. It stays at Loading when the deep-link detail path returns early.
     */
    private val _destinationDataStateFlow = MutableStateFlow<AllDestinationDataState>(AllDestinationDataState.Loading)
    val destinationDataStateFlow: StateFlow<AllDestinationDataState> = _destinationDataStateFlow

    /**
     * Filled at most once, by createSortedSearchList, from the loaded overview.
     * refreshOriginSearchItems rewrites its items in place.
     */
    private val originSearchItemsFlow = MutableStateFlow<List<AppLocationSearchItem>>(emptyList())
    val originSearchItems: StateFlow<List<AppLocationSearchItem>> = originSearchItemsFlow.asStateFlow()
    /**
     * filterData holds the editable filter state and the full destination list. selectedFilters
     * receives a copy whose filteredDestinationList has been narrowed by filterDestinationList.
     * Both start as null and are first set together once a non-empty overview arrives.
     */
    private val filterData = MutableStateFlow<AllDestinationFilterData?>(null)
    val filterDataFlow: StateFlow<AllDestinationFilterData?> = filterData.asStateFlow()
    private val selectedFilters = MutableStateFlow<AllDestinationFilterData?>(null)
    val selectedFiltersFlow: StateFlow<AllDestinationFilterData?> = selectedFilters.asStateFlow()

    private val isPopupVisible = MutableStateFlow(false)
    val isPopupVisibleFlow: StateFlow<Boolean> = isPopupVisible.asStateFlow()

    /**
     * Set only when a deep link asks for a destination detail and its city code matches a loaded
     * destination.
     */
    private val recommendedDestinationData = MutableStateFlow<RecommendedDestinationData?>(null)
    val recommendedDestinationDataFlow: StateFlow<RecommendedDestinationData?> = recommendedDestinationData

    /**
     * Built from the EBT stopovers, not from the overview, with the currently selected origin
     * marked by code.
     */
    private val _originSearchItemsSorted = MutableStateFlow<List<AppLocationSearchItem>>(emptyList())
    val originSearchItemsSorted: StateFlow<List<AppLocationSearchItem>> = _originSearchItemsSorted.asStateFlow()

    /**
     * Becomes true the first time a found origin is picked in selectOrigin, and stays true. It is
     * read only by closeWithResult.
     */
    private val _originChanged = MutableStateFlow(false)

    /**
     * Read once when the view model is created. Afterwards it changes only through
     * consumeDeepLink, which keeps the value but turns its destination-detail flag off.
     */
    private var deepLinkData: DeepLinkDestinationData? = deeplinkDataStoreRepository.getDestinationData()
    /**
     * Ensures the automatic retry in showNoDestinationsPopup happens at most once per deep link.
     */
    private var deepLinkConsumed = false
    /**
     * origins is the sorted list of HPOriginLocation from the last stopover fetch. selectedOrigin
     * is the one the user picked, or null when none was picked, the picked code was not in
     * origins, or the no-destinations popup was dismissed.
     */
    private var origins = emptyList<HPOriginLocation>()
    private var selectedOrigin: HPOriginLocation? = null

    /**
     * Both loads are launched without waiting for each other, so either may finish first.
     * loadOriginPickerList therefore only fills the origin label when filter data already exists.
     * Otherwise getAllDestination fills it through budgetOrigin when it builds the filter data.
     */
    init {
        loadOriginPickerList()
        getAllDestination()
        // The deep link is taken over by this screen, so the stored one is cleared
        if (deepLinkData != null) {
            deeplinkDataStoreRepository.setDestinationData(null)
        }
    }

    /**
     * Does nothing unless the state is Success and the item list is still empty. Later overview
     * loads, for example after an origin change, therefore do not replace items that were built
     * from an earlier origin.
     */
    fun createSortedSearchList() {
        (_destinationDataStateFlow.value as? AllDestinationDataState.Success)?.allRecommendedDestinationData?.let { overviewData ->
            if (originSearchItemsFlow.value.isEmpty()) {
                viewModelScope.launch {
                    originSearchItemsFlow.emit(overviewData.toSortedLocationSearchItems())
                }
            }
        }
    }

    /**
     * Loads the list of available departure origins of the EBT booking flow.
     *
     * This function runs asynchronously and:
     * - Attempts to fetch available stopovers for the EBT flow, falling back to an empty list on failure.
     * - Maps them to [HPOriginLocation] objects, sorted case-insensitively.
     * - Stores the resulting list in [origins] for later use (e.g. in selectOrigin).
     * - Converts them into a list of [AppLocationSearchItem] objects for UI selection.
     * - Emits the sorted list to [originSearchItemsSorted] to trigger UI updates.
     *
     * If the returned list is not empty, it also fills in the selected origin label
     * of [filterData] and [selectedFilters] where it is still empty.
     */
    private fun loadOriginPickerList() {

        // Runs on the main immediate dispatcher, so the work starts without waiting for a new
        // dispatch. It suspends only at the repository call and the emits. The fetched stopovers
        // are sorted by code ignoring case, so "ams" and "AMS" sort next to each other. Each
        // stopover is then mapped to an HPOriginLocation, with the type stored as the enum name.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {

            // Fetch possible departure locations for the booking flow
            val stopOverListFetched = try {
                // A null response and any exception both lead to an empty origin list. In that
                // case nothing is emitted, and the origin labels stay as they are.
                bookingFlowFeatureRepository.fetchStopovers(FlowType.EBT.toBookingTypeLabel())?.origins.orEmpty()
            } catch (e: Exception) {
                // An empty list is used on failure
                emptyList()
            }

            // Map every value to a UI-friendly HPOriginLocation
            origins = stopOverListFetched
                .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { loc -> loc.code })
                .map { loc ->
                    HPOriginLocation(
                        loc.code,
                        loc.formatStopoverFullName(),
                        loc.type.name,
                        loc.formatStopoverName()
                    )
                }

            // If the list is not empty, proceed to format and emit the data
            origins.takeIf { it.isNotEmptyCollection() }?.let { list ->

                // Convert HPOriginLocation items to AppLocationSearchItem for display
                val sortedList: List<AppLocationSearchItem> =
                    list.toLocationSearchItems(selectedCode = selectedOrigin?.code)

                // Emit to UI the sorted list of origin options
                _originSearchItemsSorted.emit(sortedList)

                // If the selected origin label is empty, update the filter data
                // to include the label of currently selected/default origin
                if (filterData.value?.selectedOriginLabel.isNullOrEmpty()) {
                    // When filterData is still null, copy returns null and null is emitted again.
                    // The label is then filled later, when getAllDestination builds the filter
                    // data.
                    filterData.emit(
                        filterData.value?.copy(
                            selectedOriginLabel = budgetOrigin()
                        )
                    )
                }

                // The same check is repeated for selectedFilters, because the two flows may
                // already hold different copies after a re-filter.
                if (selectedFilters.value?.selectedOriginLabel.isNullOrEmpty()) {
                    selectedFilters.emit(
                        selectedFilters.value?.copy(
                            selectedOriginLabel = budgetOrigin()
                        )
                    )
                }
            }
        }
    }

    /**
     * Returns the selected origin's subtitle, else the subtitle of the loaded origin whose code
     * equals the overview's IATA code, else "". The middle step gives "" unless the current state
     * is Success. With an empty origins list it is
     * skipped.
     */
    private fun budgetOrigin(): String {
        // Prefer explicit selection; otherwise find the origin of the loaded destinations
        return selectedOrigin?.subTitle
            ?: origins.takeIf { it.isNotEmptyCollection() }
                ?.find {
                    // The bare return leaves budgetOrigin itself with "", not just the lambda. It
                    // is reached only while the state is not Success.
                    it.code == (_destinationDataStateFlow.value as? AllDestinationDataState.Success ?: return "")
                        .allRecommendedDestinationData.iataCode
                }
                ?.subTitle
            ?: ""
    }

    /**
     * Used after location filtering, so for REGION the first region is normally the one selected.
     * For COUNTRY the name comes from the first destination whose country code matches the
     * selected item. An empty list or any other label type gives "".
     */
    fun resolveLocationName(
        selectedLocation: AppLocationSearchItem?,
        filteredDestinations: List<InspireRegion>
    ): String {
        return when (selectedLocation?.labelType) {
            LocationPickerLabelType.REGION -> {
                filteredDestinations.firstOrNull()?.name.orEmpty()
            }
            LocationPickerLabelType.COUNTRY -> {
                filteredDestinations
                    .flatMap { it.inspiredDestinationList }
                    .firstOrNull { it.inspiredDestinationLocation.countryCode == selectedLocation.itemCode }
                    ?.inspiredDestinationLocation?.countryName.orEmpty()
            }
            else -> ""
        }

    }

    /**
     * Flips isSelected only on themes whose code matches, leaving the rest as they are. Selecting
     * a theme twice therefore clears it again. The method is a no-op when no filter data is loaded
     * yet.
     */
    fun toggleTheme(selectedTheme: InspireTheme, isRefreshRequired: Boolean = false) {
        val filters = filterData.value ?: return
        filterData.value = filters.copy(
            themesList = filters.themesList.map { theme ->
                if (theme.code == selectedTheme.code) theme.copy(isSelected = !theme.isSelected)
                else theme
            }
        )
        filterDestinationList(isFromDestinationList = isRefreshRequired)
    }

    /**
     * Resets the loading flag of all currently loaded origin search items
     * and refreshes the destination list.
     */
    fun refreshOriginSearchItems() {
        // Despite the variable name, every item ends with isLoading set to false. The list then
        // re-filters with no selected location.
        val loadingItems = originSearchItemsFlow.value.map { item ->
            item.copy(isLoading = false)
        }

        originSearchItemsFlow.value = loadingItems

        filterDestinationList(isFromDestinationList = true)
    }

    // For the destination list
    fun filterDestinationList(
        selectedItem: AppLocationSearchItem? = null,
        isFromDestinationList: Boolean = false,
        isSelectedOriginChanged: Boolean = false
    ) {
        // Runs on viewModelScope's default dispatcher and reads filterData when the coroutine
        // runs. Changes written to filterData just before the call are therefore included.
        viewModelScope.launch {
            // An origin change triggers a full overview reload instead of a local filter. The
            // reload rebuilds filterData and selectedFilters from the new response.
            if (isSelectedOriginChanged) {
                getAllDestination(isOriginChanged = true)
                return@launch
            }
            // Without loaded filter data, nothing is emitted and selectedFilters keeps its old
            // value.
            val filters = filterData.value ?: return@launch
            val selectedThemes = filters.themesList
                .filter { it.isSelected }
                .map { it.code }
            // Filtering always starts from allDestinationList, so each call replaces the previous
            // selection instead of narrowing it further. Location is applied before themes. Price
            // and duration ranges are carried in the copy but do not narrow the regions here.
            val displayedRegions = filters.allDestinationList
                .filterRegionsByLocation(selectedItem)
                .filterRegionsByThemes(selectedThemes)
            // Only filteredDestinationList is replaced. The other fields, including
            // filteredDestinationCount and the selected ranges, are copied from filterData
            // unchanged.
            selectedFilters.emit(filters.copy(filteredDestinationList = displayedRegions))
        }
    }

    /**
     * Fetches the destination overview for the current origin and publishes the state and filter data
     */
    fun getAllDestination(
        forceRefresh: Boolean = false,
        isOriginChanged: Boolean = false
    ) {
        // The whole load runs in one coroutine. Overlapping calls, for example from init and
        // selectOrigin, each emit their own Loading and results, in the order their network calls
        // finish.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {

            _destinationDataStateFlow.emit(AllDestinationDataState.Loading)

            try {

                // The origin comes from the deep link, the selected origin, preferences or
                // reference data; see buildRecommendationRequest for the order.
                val recommendationRequest =
                    buildRecommendationRequest(isOriginChanged)

                // The request's origin type is passed as market and its code as language. A null
                // overview makes requireNotNull throw, which is caught below and turned into the
                // Error state.
                val destinationOverviewData: DestinationOverviewData = requireNotNull(
                    inspireApolloRepository.getDestinationOverview(
                        forceRefresh,
                        market = recommendationRequest.origin.type,
                        language = recommendationRequest.origin.code
                    )
                )

                val inspireRegions: List<InspireRegion> = destinationOverviewData.inspiredRegionList

                val destinations: List<InspireDestination> =
                    inspireRegions.flatMap { region -> region.inspiredDestinationList }

                // When the deep link points to a destination detail and its code matches a city
                // code, only recommendedDestinationData is emitted. The coroutine then returns
                // before any bounds, filter data or Success state are produced. A code with no
                // match falls through to the normal list load.
                if (deepLinkData?.isDestinationDetail == true) {
                    deepLinkData?.destinationCode?.let { destId ->
                            destinations.firstOrNull { destId == it.inspiredDestinationLocation.cityCode }?.let { destination ->
                                recommendedDestinationData.emit(
                                    buildRecommendedDestinationData(destination)
                                )
                                return@launch
                            }
                        }
                }

                // Destinations without an ISO duration are left out of the bounds rather than
                // treated as zero. The same goes for destinations without a price in the price
                // bounds, step and histogram below.
                val durations = destinations.mapNotNull { it.isoFlightDuration }
                val durationBounds = RecommendedDestinationHelper.flightDurationBounds(durations)

                val priceBounds = RecommendedDestinationHelper
                    .priceBounds(destinations.mapNotNull { it.price })

                // Uses the first destination that has a non-empty currency. The budget label
                // assumes all prices share that currency.
                val budgetCurrencyCode =
                    destinations.firstOrNull { !it.currency.isNullOrEmpty() }?.currency

                // Only the first value of the returned pair is used, as the step of the budget
                // slider.
                val budgetSliderStep =
                    RecommendedDestinationHelper.priceStepAndRange(destinations.mapNotNull { it.price }).first.toFloat()

                val priceBudgetHistogram =
                    RecommendedDestinationHelper.buildPriceHistogram(destinations.mapNotNull { it.price })

                // A response with regions but no destinations in any of them counts as Empty, not
                // Success.
                if (destinations.isNotEmpty()) {
                    // The same bounds are passed as both the selected and the default range. The
                    // price condition in countInspireDestinations can then never exclude a
                    // destination, so the count equals the number of destinations with a non-empty
                    // duration label.
                    val minInspiredDestinationCount =
                        countInspireDestinations(
                            inspireRegions,
                            priceBounds,
                            priceBounds
                        )

                    // Success is emitted before the filter data is built, so the budgetOrigin call
                    // below can match the overview's IATA code against the loaded origins.
                    _destinationDataStateFlow.emit(AllDestinationDataState.Success(destinationOverviewData))

                    // On a fresh load the selected ranges equal the min-max bounds, and the
                    // filtered and total counts are equal. The no-destinations popup flag is reset
                    // to false.
                    val allDestinationFilterData = AllDestinationFilterData(
                        filteredDestinationList = inspireRegions,
                        allDestinationList = destinationOverviewData.inspiredRegionList,
                        themesList = destinationOverviewData.inspiredThemeList,
                        selectedOriginLabel = budgetOrigin(),
                        selectedOriginCode = destinationOverviewData.iataCode,
                        filteredDestinationCount = minInspiredDestinationCount,
                        totalDestinationCount = minInspiredDestinationCount,
                        selectedFlightDuration = durationBounds,
                        minMaxFlightDuration = durationBounds,
                        selectedBudget = priceBounds,
                        minMaxBudget = priceBounds,
                        currencyCode = budgetCurrencyCode,
                        histogramList = priceBudgetHistogram,
                        budgetSliderStep = budgetSliderStep,
                        showNoDestinationsPopupForSelectedOrigin = false
                    )

                    // Emitting filter data
                    filterData.emit(value = allDestinationFilterData)
                    // Both flows receive the same instance, so the screen starts with every region
                    // shown.
                    selectedFilters.emit(value = allDestinationFilterData)

                    // Deep-link theme, budget and duration selections are applied again after
                    // every successful load while deepLinkData is non-null. This includes loads
                    // after the user changes origin.
                    if (deepLinkData != null) {
                        applyFilterSelection()
                    }
                } else {
                    // An empty result is tracked with a fixed event value, while errors below are
                    // tracked only with a TravelApiException's message. Both paths then go through
                    // showNoDestinationsPopup.
                    _destinationDataStateFlow.emit(AllDestinationDataState.Empty)
                    trackCustomEvent(EVENT_UNABLE_TO_SHOW_DESTINATION)
                    showNoDestinationsPopup()
                }
            } catch (e: Exception) {
                // Any exception, including the requireNotNull failure above, ends in Error.
                // Exceptions other than TravelApiException, or ones without a message, are not
                // tracked.
                _destinationDataStateFlow.emit(AllDestinationDataState.Error)
                (e as? TravelApiException)?.message?.let { trackCustomEvent(it) }
                showNoDestinationsPopup()
            }
        }
    }

    /**
     * The first failure while an unconsumed deep link exists retries the load once, with the deep
     * link's destination-detail flag turned off. Later failures show the popup only when the user
     * has picked an origin. Failures with the initial or default origin change no state here.
     */
    private fun showNoDestinationsPopup() {
        viewModelScope.launch {
            // also returns the non-null receiver, so the run branch is skipped in the retry case.
            // The run branch is reached only when deepLinkData is null or already consumed.
            deepLinkData?.takeUnless { deepLinkConsumed }?.also {
                consumeDeepLink()
                getAllDestination()
            } ?: run {
                // filterData is updated first and that value is then pushed to selectedFilters.
                // Any narrowed list in selectedFilters is therefore replaced by the full list.
                if (selectedOrigin != null) {
                    filterData.value = filterData.value?.copy(
                        showNoDestinationsPopupForSelectedOrigin = true
                    )
                    selectedFilters.emit(filterData.value)
                }
            }
        }
    }

    /**
     * Chooses the origin of the overview request in this order. Without a deep link, it uses the
     * selected origin, else the constructor default. With a deep link, it uses the selected origin
     * only when the change flag is set, then the deep link's origin, and finally preferences or
     * reference data.
     */
    private suspend fun buildRecommendationRequest(selectedOriginChanged: Boolean): AllRecommendedDestinationOriginRequest {
        // The elvis return makes deepLink non-null for the rest of the method. Remembered
        // preferences are only consulted when a deep link exists.
        val deepLink = deepLinkData
            ?: return selectedOrigin?.let { origin ->
                AllRecommendedDestinationOriginRequest(
                    origin = AllRecommendedDestinationRequest(
                        code = origin.code.orEmpty(),
                        type = origin.type.orEmpty()
                    )
                )
            } ?: allRecommendedDestinationRequest

        // A selected origin wins over the deep link only on an explicit origin change. Plain
        // reloads, such as the retry after a failure, keep using the deep link's origin.
        if (selectedOriginChanged) {
            selectedOrigin?.let { origin ->
                return AllRecommendedDestinationOriginRequest(
                    origin = AllRecommendedDestinationRequest(
                        code = origin.code.orEmpty(),
                        type = origin.type.orEmpty()
                    )
                )
            }
        }

        val originCode = deepLink.originCode ?: ""
        val originType = deepLink.originType ?: ""

        // Both parts must be present. A deep link with a code but no type, for example, falls back
        // to the default request.
        return if (originCode != "" && originType != "") {
            AllRecommendedDestinationOriginRequest(
                origin = AllRecommendedDestinationRequest(code = originCode, type = originType)
            )
        } else {
            getDefaultRecommendationOriginRequest()
        }
    }

    /**
     * Remembered values are used only when both the code and the type are non-empty. Otherwise the
     * reference data's default location replaces both, even if one remembered value was set.
     */
    private suspend fun getDefaultRecommendationOriginRequest(): AllRecommendedDestinationOriginRequest {
        val rememberedOriginCode = homepagePreferencesHelper.destinationsOriginCode
        val rememberedOriginType = homepagePreferencesHelper.destinationsOriginType

        // Use remembered origin to load recommended destinations
        if (!rememberedOriginCode.isNullOrEmpty() && !rememberedOriginType.isNullOrEmpty()) {
            return AllRecommendedDestinationOriginRequest(
                origin = AllRecommendedDestinationRequest(
                    code = rememberedOriginCode,
                    type = rememberedOriginType
                )
            )
        }

        // Use reference data origin
        var originCode: String = rememberedOriginCode
        var originType: String = rememberedOriginType

        // If the reference data has no default location, the remembered values are used as they
        // are, even when one or both are empty.
        inspireApolloRepository.getReferenceData().referenceData?.defaultLocation?.let { defaultLocation ->
            originCode = defaultLocation.code
            originType = defaultLocation.type.name
        }

        return AllRecommendedDestinationOriginRequest(
            origin = AllRecommendedDestinationRequest(
                code = originCode,
                type = originType
            )
        )
    }
    /**
     * Writes the origin used by getDefaultRecommendationOriginRequest. Empty strings are stored
     * when the origin's code or type is null.
     */
    private fun savePreferences(originCode: String, originType: String) {
        homepagePreferencesHelper.destinationsOriginCode = originCode
        homepagePreferencesHelper.destinationsOriginType = originType
    }

    /**
     * Requires both loaded filter data and a deep link, and otherwise does nothing. It is called
     * after each successful load while a deep link exists.
     */
    fun applyFilterSelection() {
        val filters = filterData.value ?: return
        val dl = deepLinkData ?: return

        val filteredThemes = filterThemesFromDeepLink(filters, dl)
        val filteredBudget = filters.resolvePriceRange(dl)
        val filteredFlightDuration = filters.resolveDurationRange(dl)

        // update applies the copy atomically. When filterData became null in the meantime, it
        // stays null.
        filterData.update {
            it?.copy(
                themesList = filteredThemes,
                selectedBudget = filteredBudget,
                selectedFlightDuration = filteredFlightDuration,
            )
        }
        // selectedFilters briefly holds the unfiltered list. filterDestinationList then emits the
        // theme-filtered list with no location selected.
        selectedFilters.value = filterData.value
        filterDestinationList()
    }

    private fun filterThemesFromDeepLink(
        filters: AllDestinationFilterData,
        deepLinkData: DeepLinkDestinationData
    ): List<InspireTheme> {
        // A value such as "beach, city" becomes ["beach", "city"], and the codes are then matched
        // against theme codes ignoring case.
        val themeCodes = deepLinkData.themes
            ?.takeIf { it.isNotEmpty() }
            ?.split(",")
            ?.map { it.trim() }

        val themes = filters.themesList

        return when {
            // A missing or empty themes value keeps the current selections. A non-empty value
            // replaces them, so themes not named in the link are unselected.
            deepLinkData.themes.isNullOrEmpty() -> themes
            !themeCodes.isNullOrEmpty() -> {
                themes.map { theme ->
                    theme.copy(isSelected = themeCodes.any { it.equals(theme.code, ignoreCase = true) })
                }
            }
            else -> {
                themes.map { theme -> theme.copy(isSelected = false) }
            }
        }
    }

    /**
     * A destination counts when it has a non-empty duration label. It is excluded only if it also
     * lacks a price while priceRange differs from defaultPriceRange.
     */
    private fun countInspireDestinations(
        inspireRegions: List<InspireRegion>,
        priceRange: Pair<Int?, Int?>?,
        defaultPriceRange: Pair<Int?, Int?>?
    ): Int {
        // The sequence avoids building an intermediate list of all destinations just to count
        // them.
        return inspireRegions
            .asSequence()
            .flatMap { it.inspiredDestinationList }
            .count { destination ->
                // Without a price, a destination only counts while both price ranges are the same
                val isThePriceOutOfBudgetRange = (priceRange != defaultPriceRange) && (destination.price == null)

                val dur = destination.displayDurationLabel
                // Only destinations with a duration label are counted
                val inRange = !dur.isNullOrEmpty()
                // Example: with equal ranges, a destination with a label and no price counts. With
                // different ranges, the same destination does not.
                inRange && isThePriceOutOfBudgetRange == false
            }
    }

    /**
     * Refreshes the data only if the user changed the selected origin airport.
     *
     * If the origin has changed, it triggers a reload of the filtered destination list.
     *
     * @param isOriginChanged Indicates whether the selected origin has changed.
     */
    fun refreshIfOriginChanged(isOriginChanged: Boolean) {
        if (isOriginChanged) {
            filterDestinationList(
                isSelectedOriginChanged = isOriginChanged
            )
        }
    }

    /**
     * The floats are truncated, not rounded, so 149.9 becomes 149. The re-filter carries the new
     * budget into selectedFilters but does not narrow the regions by price.
     */
    fun updateBudgetSelection(minBudget: Float, maxBudget: Float) {

        viewModelScope.launch {
            // When filterData is null, it stays null and the following re-filter emits nothing.
            val updatedFilters = filterData.value?.copy(
                selectedBudget = Pair(minBudget.toInt(), maxBudget.toInt()),
            )
            filterData.value = updatedFilters

            filterDestinationList()
        }
    }

    fun setPopupVisible(visible: Boolean) { isPopupVisible.value = visible }

    /**
     * An item whose code is not in origins clears selectedOrigin. The reload then runs without the
     * origin-change flag, and nothing is saved. The filters are cleared and the overview reloaded
     * in separate coroutines.
     */
    fun selectOrigin(selectedItem: AppLocationSearchItem) {
        // Map the selected item from the UI (AppLocationSearchItem) to the full model (HPOriginLocation)
        selectedOrigin = origins.find { it.code == selectedItem.itemCode }

        // Clear all filters
        clearFilter(isFromDestinationListScreenOrChangeOrigin = true)

        // Load all destinations for the selected origin
        getAllDestination(forceRefresh = false, isOriginChanged = (selectedOrigin != null))

        // Preferences are saved and the change flag is set only when the picked code matched a
        // loaded origin.
        selectedOrigin?.let { origin ->
            viewModelScope.launch {
                // Remember the chosen origin and report the change when the screen closes
                savePreferences(origin.code.orEmpty(), origin.type.orEmpty())
                _originChanged.emit(true)
            }
        }
    }

    /**
     * The slider values are truncated to whole numbers and become the first argument of each
     * FlightDuration, with the second argument fixed at 0.
     */
    fun updateFlightDurationSelection(start: Float, end: Float) {
        viewModelScope.launch {
            filterData.value = filterData.value?.copy(
                selectedFlightDuration = Pair(FlightDuration(start.toInt(), 0), FlightDuration(end.toInt(), 0))
            )

            filterDestinationList()
        }
    }

    /**
     * Builds a label such as "EUR 100 - EUR 349", using an empty currency prefix when none is
     * loaded.
     */
    fun formatBudgetLabel(
        sliderPosition: ClosedFloatingPointRange<Float>,
        allowFullRange: Boolean,
        maxPriceValue: Float
    ): String {
        val minValueLabel = sliderPosition.start.toInt()
        // With a deep link the step is forced to 0. Without one it is the loaded slider step, or 0
        // when filter data is missing.
        val stepValue = filterData.value?.budgetSliderStep.takeUnless { deepLinkData != null } ?: 0.toFloat()
        // With allowFullRange, the upper label shows the slider end as it is.
        val maxValueLabel = if (allowFullRange) {
            sliderPosition.endInclusive.toInt()
        } else {
            // Without a deep link, the upper label extends to just below the next step, capped at
            // one below the maximum price. Example: end 300, step 50 and maximum price 1000 give
            // min(349, 999) = 349. With a deep link the upper label is min(300, 1000) = 300.
            minOf(
                (sliderPosition.endInclusive + (stepValue.toInt() - (if (deepLinkData != null) 0 else 1))).toInt(),
                (maxPriceValue.toInt() - (if (deepLinkData != null) 0 else 1))
            )
        }
        val currencyCodeValue = filterData.value?.currencyCode ?: ""

        return "$currencyCodeValue $minValueLabel - $currencyCodeValue $maxValueLabel"
    }

    /**
     * Formats both ends as whole numbers with their own localized string resources.
     */
    fun formatFlightTimeRange(context: Context,sliderPosition: ClosedFloatingPointRange<Float>): String {
        val durationMin = sliderPosition.start.toInt()
        val durationMax = sliderPosition.endInclusive.toInt()
        val formattedMin = context.getString(
            R.string.homepage_destinations_list_filtres_filtrer_flight_time_time_min,
            durationMin
        )
        val formattedMax = context.getString(
            R.string.homepage_destinations_list_filtres_filter_flight_time_time_max,
            durationMax
        )
        return buildString {
            append(formattedMin)
            // " -" is added only when the minimum string does not already contain it, so the
            // result always has exactly one separator between the two values.
            if (" -" !in formattedMin) append(" -")
            append(" $formattedMax")
        }
    }

    /**
     * The result intent is set only after a successful origin pick, and its extra always carries
     * true. Otherwise the activity finishes without setting a result, so the caller receives the
     * default canceled result.
     */
    fun closeWithResult(activity : Activity) {
        if (_originChanged.value) {
            val result = Intent().putExtra(IS_DESTINATION_ORIGIN_CHANGED, _originChanged.value)

            activity.setResult(Activity.RESULT_OK, result)
        }
        activity.finish()
    }

    /**
     * Becomes false once consumeDeepLink has run, even though deepLinkData itself stays non-null.
     */
    fun hasDeepLink() = deepLinkData?.isDestinationDetail == true

    /**
     * Clears the popup flag, drops the picked origin and reloads. Without a deep link, the reload
     * falls back to the constructor's default origin; with one, it uses the deep link's origin.
     */
    fun hideNoDestinationsPopup() {
        viewModelScope.launch {
            filterData.value = filterData.value?.copy(
                showNoDestinationsPopupForSelectedOrigin = false
            )
            selectedFilters.emit(filterData.value)

            selectedOrigin = null

            getAllDestination(false,false)
        }
    }

    /**
     * Builds the display configuration for an expandable group card inside the "Destination List" screen.
     *
     * The function handles both:
     * 1. **Loading state** — when [isLoading] is true, returns an empty placeholder skeleton
     * 2. **Data state** — when data is available, returns the formatted card data for UI rendering
     *
     * It adapts the number of visible items according to [shouldExpand],
     * providing all texts (title, counters, labels) already localized through [StringProvider].
     *
     * @param inspiredRegion The region data model containing inspired destinations and metadata.
     *                       May be null in the loading phase.
     * @param selectedLocationLabel Human-readable label of the selected city/country for the title.
     * @param shouldExpand True if the user clicked “Show more”, showing all items for this group.
     * @param isLoading True while data is loading and placeholder content should be displayed.
     * @param groupItemIndex Index of this group in the list, used for tracking and analytics.
     * @param isFromSearchLocation True if the card is shown as a result of a location search.
     *
     * @return A fully prepared [InspirationGroupByExpandableListData] for UI display,
     *         or a skeleton version if [isLoading] is true. May return null if no destinations are found.
     */
    fun buildExpandableListData(
        inspiredRegion: InspireRegion?,
        selectedLocationLabel: String?,
        shouldExpand: Boolean,
        isLoading: Boolean,
        groupItemIndex: Int,
        isFromSearchLocation: Boolean
    ): InspirationGroupByExpandableListData? {

        // The placeholders carry only the base automation tag. The group tag adds the index after
        // a double underscore.
        if (isLoading) {
            val placeholders = List(2) {
                InspirationGroupByExpandableListItem(
                    automationTagPrefix = "ALL_RECOMMENDED_DESTINATION_"
                )
            }

            return InspirationGroupByExpandableListData(
                automationGroupTagPrefix = "ALL_RECOMMENDED_DESTINATION__$groupItemIndex",
                inspirationCardList = placeholders
            )
        }

        // A null region is treated as having no destinations, which leads to the null return
        // below.
        val allInspiration = inspiredRegion?.inspiredDestinationList.orEmpty()

        // Collapsed groups show at most two cards. Example: five destinations collapsed show 2 and
        // label "2" of "5", while one destination shows 1.
        val totalItemCount = allInspiration.size
        // Number of items to show depending on expansion state and data size
        val itemsToShow = when {
            // Show all items if the section is fully expanded or only few items exist
            shouldExpand || totalItemCount < 2 -> totalItemCount

            // Otherwise, limit the display to 2 items by default
            else -> 2
        }

        // Optional search result label (only if search context is provided)
        val searchLabel = if (selectedLocationLabel.isNotNullOrEmpty()) {
            // The result label is built only when a location label is given. It includes the
            // group's total, for example "Paris (5)".
            stringProvider.getFormattedString(
                R.string.homepage_destinations_list_searchscreen_destinationlist_result,
                "$selectedLocationLabel ($totalItemCount)"
            )
        } else null

        // Label showing “X out of Y” items visible in this group
        val noOfItemLabel = stringProvider.getFormattedString(
            R.string.homepage_destinations_list_zone_counter,
            itemsToShow,
            totalItemCount
        )

        /**
         * List of cards to display in the group
         */
        val itemList = allInspiration
            .take(itemsToShow)
            .mapIndexed { index, destinationInspire ->
                InspirationGroupByExpandableListItem(
                    code = destinationInspire.inspiredDestinationLocation.cityCode,
                    isLoading = false,
                    automationTagPrefix = "ALL_RECOMMENDED_DESTINATION_${inspiredRegion?.code.orEmpty()}_" +
                        "${destinationInspire.inspiredDestinationLocation.cityCode.orEmpty()}_",
                    imageUrl = destinationInspire.inspiredDestinationLocation.imageURL.orEmpty(),
                    displayDurationLabel = destinationInspire.displayDurationLabel.orEmpty(),
                    title = destinationInspire.inspiredDestinationLocation.cityName.orEmpty(),
                    countryLabel = destinationInspire.inspiredDestinationLocation.countryName.orEmpty(),
                    displayPrice = destinationInspire.price?.let { price ->
                        destinationInspire.currency?.takeIf { it.isNotNullOrEmpty() }?.let { currency ->
                            // Format amount using the provided currency
                            val amount =
                                formatAmount(price, currency.uppercase(), true)
                            // A price is shown only when both the price and a non-empty currency
                            // exist, otherwise displayPrice is null. The currency code is
                            // upper-cased before formatting.
                            stringProvider.getFormattedString(
                                R.string.homepage_destinations_list_card_fromprice,
                                amount
                            )
                        }
                    },
                    cardIndex = index
                )
            }

        // itemList is empty only when the region has no destinations, because itemsToShow is
        // positive otherwise.
        return if (itemList.isNotEmpty()) {
            InspirationGroupByExpandableListData(
                isLoading = false,
                title = inspiredRegion?.name.orEmpty(),
                isListExpanded = shouldExpand,
                totalItemCount = totalItemCount,
                searchResultLabel = searchLabel,
                noOfItemVisibleLabel = noOfItemLabel,
                isLastItem = isFromSearchLocation,
                expandableButtonLabel = stringProvider.getString(R.string.homepage_destinations_list_zone_showmore),
                searchAutomationTagPrefix = "ALL_RECOMMENDED_DESTINATION_SEARCH_RESULT_FOR",
                itemIndex = groupItemIndex,
                inspirationCardList = itemList,
                automationGroupTagPrefix = "ALL_RECOMMENDED_DESTINATION_${inspiredRegion?.code.orEmpty()}_$groupItemIndex"
            )
        } else {
            null
        }
    }

    /**
     * The origin code comes from the picked origin, else from the constructor's request. The price
     * is converted to its string form, or null when absent.
     */
    fun buildRecommendedDestinationData(
        selectedDestination: InspireDestination
    ) : RecommendedDestinationData {

        // Origin code is derived from selectedOrigin
        val originCode: String = selectedOrigin?.code ?: allRecommendedDestinationRequest.origin.code

        // Destination details
        return RecommendedDestinationData(
            originCityCode = originCode,
            destinationCityName = selectedDestination.inspiredDestinationLocation.cityName,
            destinationCityCode = selectedDestination.inspiredDestinationLocation.cityCode.orEmpty(),
            formattedDuration = selectedDestination.displayDurationLabel,
            price = selectedDestination.price?.toString(),
            departureDate = selectedDestination.departureDate,
            returnDate = selectedDestination.returnDate,
            currency = selectedDestination.currency,
        )
    }

    /**
     * Replaces filterData directly, without re-filtering or touching selectedFilters.
     */
    fun setFilterData(filters: AllDestinationFilterData?) {
        filterData.value = filters
    }

    /**
     * Unselects every theme and sets both ranges to pairs of nulls. It then re-filters with no
     * location, so selectedFilters shows every region again. The clear is tracked even when there
     * is no filter data to clear.
     */
    fun clearFilter(isFromDestinationListScreenOrChangeOrigin: Boolean = false) {

        viewModelScope.launch {

            trackFilterCleared()

            // The chain yields null when filterData or its themes list is null. In that case
            // filterData is left as it is.
            val clearedFilters = filterData.value?.themesList
                ?.map { it.copy(isSelected = false) }
                ?.let { selectedThemes ->
                    filterData.value?.copy(
                        themesList = selectedThemes,
                        selectedBudget = Pair(null, null),
                        selectedFlightDuration = Pair(null, null),
                    )
                }

            // Update the current filter data
            if (clearedFilters != null) {
                filterData.value = clearedFilters
            }

            // Reapply filtering to refresh the destination list
            filterDestinationList(
                selectedItem = null,
                isFromDestinationList = isFromDestinationListScreenOrChangeOrigin,
                isSelectedOriginChanged = false
            )
        }
    }

    /**
     * A public extension so the filtering can be reused outside this class. It returns new region
     * copies and never changes the receiver.
     */
    fun List<InspireRegion>.filterRegionsByLocation(
        selectedLocation: AppLocationSearchItem?
    ): List<InspireRegion> {
        return when (selectedLocation?.labelType) {
            // At most one region is returned. An unknown region code gives an empty list.
            LocationPickerLabelType.REGION -> {
                // Return only the region matching the selected region code
                firstOrNull { it.code == selectedLocation.itemCode }
                    ?.let { listOf(it) }
                    .orEmpty()
            }

            // Regions keep only their destinations in the selected country. Regions with none left
            // are dropped, so selecting one country can still return several regions.
            LocationPickerLabelType.COUNTRY -> {
                // Filter destinations within each region by matching country code
                mapNotNull { region ->
                    val filteredDestinations = region.inspiredDestinationList.filter { destination ->
                        destination.inspiredDestinationLocation.countryCode == selectedLocation.itemCode
                    }
                    if (filteredDestinations.isEmpty()) {
                        null
                    } else {
                        region.copy(inspiredDestinationList = filteredDestinations)
                    }
                }
            }

            // Default case: return all regions unchanged
            else -> this
        }
    }

    /**
     * A destination must carry every selected theme, not just one. Example: with themes A and B
     * selected, a destination tagged only A is removed. Regions left with no destinations are
     * dropped.
     */
    fun List<InspireRegion>.filterRegionsByThemes(
        selectedThemes: List<String>
    ): List<InspireRegion> {
        val sourceList = this

        return if (selectedThemes.isEmpty()) {
            // No themes selected: return all regions unchanged
            sourceList
        } else {
            // Filter destinations inside each region based on selected themes
            sourceList.mapNotNull { region ->
                val filteredDestinations = region.inspiredDestinationList.filter { destination ->
                    destination.recommendedDestinationThemeList.containsAll(selectedThemes)
                }
                if (filteredDestinations.isEmpty()) {
                    null
                } else {
                    region.copy(inspiredDestinationList = filteredDestinations)
                }
            }
        }
    }

    /**
     * Sets the tracking data for the screen view
     */
    fun trackScreenView() {
        destinationsGTMEventTracking.trackLandingPageView()
    }

    fun trackFilterOpened() {
        destinationsGTMEventTracking.trackSearchDepartureCityOverlay()
    }

    fun trackFilterReset() {
        destinationsGTMEventTracking.trackSearchDestinationOverlay()
    }

    fun trackOriginSearchOpened() {
        destinationsGTMEventTracking.trackNoDestinationsOverlay()
    }

    fun trackOriginSearchClosed() {
        destinationsGTMEventTracking.trackFiltersOverlay()
    }

    fun trackFilterChanged() {
        allDestinationEventTracking.trackShowDestinationsFilter(filterData.value)
    }

    fun trackDestinationListViewed() {
        allDestinationEventTracking.trackErrorRefresh()
    }

    fun trackDestinationListClosed() {
        allDestinationEventTracking.trackFilterOpen()
    }

    /**
     * Used internally for load failures, and it can also be called directly with any event value.
     */
    fun trackCustomEvent(eventValue: String) {
        allDestinationEventTracking.trackSearchDestination(eventValue)
    }

    fun trackSearchResult(origin: String?, city: String?, country: String?) {
        // The click is tracked only when all three values are non-empty. Otherwise nothing is
        // sent.
        if (origin.isNotNullOrEmpty() && city.isNotNullOrEmpty() && country.isNotNullOrEmpty())
            allDestinationEventTracking.trackCityCardClick(
                originCode = origin,
                destinationCode = city,
                regionCode = country
            )
    }

    fun trackFilterCleared() {
        allDestinationEventTracking.trackRemoveAllFilters()
    }
    fun trackThemesSelected() {
        val filterData = this.filterData.value
        // Only selected themes with non-empty codes are sent. An empty list is sent when no filter
        // data is loaded.
        val list = filterData?.themesList
            ?.filter { it.isSelected && it.code.isNotNullOrEmpty() }
            ?.map { it.code }

        allDestinationEventTracking.trackQuickFilter(list.orEmpty())
    }
    fun trackFilterApplied() {
        val filterData = this.filterData.value
        // Sends the current filterData, which may be null before the first successful load.
        allDestinationEventTracking.trackFilterImpression(filterData)
    }
    fun trackFilterDismissed() {
        allDestinationEventTracking.trackSearchOpen()
    }
    fun trackEventValue(eventValue: String) {
        allDestinationEventTracking.trackShowMoreClick(eventValue)
    }

    fun trackAnalyticsEvent(eventValue: String) {
        allDestinationEventTracking.trackDestinationError(eventValue)
    }

    /**
     * Marks the deep link as used for the retry in showNoDestinationsPopup. Later loads no longer
     * take the destination-detail path, but still use the deep link's origin and filters.
     */
    private fun consumeDeepLink(){
        deepLinkConsumed = true
        deepLinkData = deepLinkData?.copy(isDestinationDetail = false)
    }

    companion object {
        /**
         * IS_DESTINATION_ORIGIN_CHANGED is the intent extra key read by the activity that receives
         * the result. EVENT_UNABLE_TO_SHOW_DESTINATION is the value tracked when a load returns no
         * destinations.
         */
        private const val IS_DESTINATION_ORIGIN_CHANGED = "IS_DESTINATION_ORIGIN_CHANGED"
        private const val EVENT_UNABLE_TO_SHOW_DESTINATION = "unable_to_show_destinations"
    }
}
