/*
 * Loads recommended destinations for an origin and turns each response into filter state for a
 * destination list screen and a filter screen, both fed through flows. On start it loads the
 * origin picker list and the destination data concurrently. Either load may finish first, so both
 * fill in the origin label. Filter controls edit a working copy (_tmpFilterData).
 * filterDestinationList recomputes the filtered regions and count from the unfiltered list and
 * copies the result to the committed state (_filterData) only for list-screen, origin-change or
 * show-destinations actions. Picking another origin stores it in preferences and refetches. A back
 * press then reports the change to the calling activity.
 */
package com.tornetec.android.totoro.allrecommendeddestination.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.booking.feature.extension.toBookingTypeLabel
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.homepage.HomepagePreferencesHelper
import com.garneren.mobile.android.cul.inspire.IInspireRepository
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.Destination
import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.RecommendedDestinationRegion
import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.Theme
import com.garneren.mobile.android.travelapi.inspire.model.request.AllRecommendedDestinationOriginRequest
import com.garneren.mobile.android.travelapi.inspire.model.request.AllRecommendedDestinationRequest
import com.garneren.mobile.android.ui.base.compose.components.selectors.enums.LocationPickerLabelType
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.allrecommendeddestination.analytics.AllRecommendedDestinationEventTracking
import com.tornetec.android.totoro.allrecommendeddestination.helper.RecommendedDestinationHelper
import com.tornetec.android.totoro.allrecommendeddestination.model.AllDestinationFilterData
import com.tornetec.android.totoro.allrecommendeddestination.model.FlightDuration
import com.tornetec.android.totoro.allrecommendeddestination.state.AllRecommendedDestinationDataState
import com.tornetec.android.totoro.homepage.model.RecommendedDestinationData
import com.tornetec.android.totoro.homepage.state.HPOriginLocation
import com.tornetec.android.totoro.util.extensions.formatStopoverFullName
import com.tornetec.android.totoro.util.extensions.formatStopoverName
import com.tornetec.android.totoro.util.extensions.toLocationSearchItems
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.math.min

/**
 * allRecommendedDestinationRequest is the origin request used whenever no origin has been picked
 * on this screen, and its origin code is what the origin-based events and
 * getRecommendedDestinationData fall back to.
 */
class AllRecommendedDestinationViewModel(
    private val allRecommendedDestinationRequest: AllRecommendedDestinationOriginRequest,
    private val inspireRepository: IInspireRepository,
    private val bookingFlowFeatureRepository: IBookingFlowFeatureRepository,
    private val allRecommendedDestinationEventTracking: AllRecommendedDestinationEventTracking,
    private val homepagePreferencesHelper: HomepagePreferencesHelper,
    private val dispatcher: DispatcherProvider
) : ViewModel() {

    // region states
    private val _allRecommendedDestinationState =
        MutableStateFlow<AllRecommendedDestinationDataState>(AllRecommendedDestinationDataState.Loading)
    /**
     * Starts as Loading and is set to Loading again on every fetch, then to Success, Empty or
     * Error; getSelectedOriginLabel reads the Success payload's IATA code through this property.
     */
    val allRecommendedDestinationState: StateFlow<AllRecommendedDestinationDataState> = _allRecommendedDestinationState

    /**
     * Filled once by createSortedSearchList with region and country entries; clearSearchSelection
     * only resets their isSelected flags and keeps the entries.
     */
    private val _sortedSearchList = MutableStateFlow<List<AppLocationSearchItem>>(emptyList())
    val sortedSearchList: StateFlow<List<AppLocationSearchItem>> = _sortedSearchList.asStateFlow()

    /**
     * Committed filter state rendered by the list screen; written by a fetch, by the origin-label
     * fill, by the no-destinations popup toggles, and by filterDestinationList for list-screen,
     * origin-change or show-destinations calls.
     */
    private val _filterData = MutableStateFlow<AllDestinationFilterData?>(null)
    val filterData: StateFlow<AllDestinationFilterData?> = _filterData.asStateFlow()

    /**
     * Working filter state edited by the filter controls; null until the first fetch with
     * destinations succeeds, and while it is null every filter update and recompute does nothing.
     */
    private val _tmpFilterData = MutableStateFlow<AllDestinationFilterData?>(null)
    val tmpFilterData: StateFlow<AllDestinationFilterData?> = _tmpFilterData.asStateFlow()

    /**
     * Only changed from outside through updateChangeOriginTappedStatus; nothing in this class
     * reads it.
     */
    private val _changeOriginTapped = MutableStateFlow(false)
    val changeOriginTapped: StateFlow<Boolean> = _changeOriginTapped.asStateFlow()

    /**
     * A MutableSharedFlow with default settings keeps no replay, so a collector only receives
     * values emitted after it subscribes.
     */
    private val _selectedRecommendedDestinationData = MutableSharedFlow<RecommendedDestinationData>()
    val selectedRecommendedDestinationData: SharedFlow<RecommendedDestinationData> = _selectedRecommendedDestinationData.asSharedFlow()

    /**
     * Origins sorted by code, rebuilt on each picker load; stays empty if the stopover fetch
     * fails, which also disables the label lookup in getSelectedOriginLabel.
     */
    private var destinationOriginList = emptyList<HPOriginLocation>()

    /**
     * Picker entries built from destinationOriginList, with the origin picked at build time marked
     * as selected.
     */
    private val _sortedDestinationOriginList = MutableStateFlow<List<AppLocationSearchItem>>(emptyList())
    val sortedDestinationOriginList: StateFlow<List<AppLocationSearchItem>> = _sortedDestinationOriginList.asStateFlow()

    /**
     * Null means the constructor request is used; set by getSelectedOriginDestinations and cleared
     * by hideNoDestinationsPopupForSelectedOrigin, and its code and type form the request while
     * its subTitle is the preferred origin label.
     */
    private var recommendedDestinationOriginLocation: HPOriginLocation? = null

    /**
     * Set to true after a picked origin resolves and never set back to false here, so
     * handleBackPressed reports a change even if the user picks the first origin again.
     */
    private val _isOriginChanged = MutableStateFlow(false)
    // endregion

    // region init
    init {
        // Both loads are launched as separate coroutines, so neither may assume the other has
        // finished; the label fill in each one covers either order.
        getDestinationOriginPickerList()
        getAllRecommendedDestinationService()
    }
    // endregion

    // region functions
    // Counts destinations with a known duration; when a budget is selected, only priced destinations count
    private fun getDestinationCount(
        recommendedDestinationRegion: List<RecommendedDestinationRegion>,
        selectedBudget: Pair<Int?, Int?>,
        minMaxBudget: Pair<Int?, Int?>
    ): Int {
        // When the budget is untouched (selected equals the full range), unpriced destinations
        // still count. Once it differs, only priced destinations within the selected bounds count.
        // Example: three destinations with durations, one unpriced, gives 3 untouched and at most 2
        // after moving the slider.
        return recommendedDestinationRegion
            .asSequence()
            .flatMap { it.countries }
            .flatMap { it.destinations }
            .count { destination ->
                (
                    selectedBudget == minMaxBudget || (
                        destination.displayPrice?.let { price ->
                            (selectedBudget.first?.let { price >= it } ?: true) &&
                                (selectedBudget.second?.let { price <= it } ?: true)
                        } == true
                        )
                    ) &&
                    destination.duration != null &&
                    destination.duration.isNotNullOrEmpty()
            }
    }

    /**
     * Fetches the stopovers for the EBT booking flow, sorts them case-insensitively by code (lhr,
     * AMS, Cdg becomes AMS, Cdg, lhr), maps them to HPOriginLocation, then publishes picker items
     * and fills a missing origin label.
     */
    private fun getDestinationOriginPickerList() {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // Any exception from the fetch becomes an empty list, which makes the early return
            // below skip every later step.
            val stopovers = try {
                bookingFlowFeatureRepository.fetchStopovers(FlowType.EBT.toBookingTypeLabel())?.origins.orEmpty()
            } catch (_: Exception) {
                emptyList()
            }
            // Replaced on every call, so a later getSelectedOriginDestinations resolves codes
            // against the latest load.
            destinationOriginList = stopovers
                .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.code })
                .map {
                    HPOriginLocation(
                        code = it.code,
                        name = it.formatStopoverFullName(),
                        type = it.type.name,
                        subTitle = it.formatStopoverName()
                    )
                }

            // With no origins the picker flow keeps its previous value and the filter labels are
            // left as they are.
            val destinationList = destinationOriginList.takeIf { it.isNotEmptyCollection() } ?: return@launch
            _sortedDestinationOriginList.emit(
                destinationList.toLocationSearchItems(selectedCode = recommendedDestinationOriginLocation?.code)
            )
            // Fills the label only when it is blank, so a label already set by a finished fetch is
            // kept; when the state is still null the copy is skipped and null is emitted again,
            // which leaves it unchanged.
            if (_tmpFilterData.value?.selectedOriginLabel.isNullOrEmpty()) {
                _tmpFilterData.emit(
                    _tmpFilterData.value?.copy(
                        selectedOriginLabel = getSelectedOriginLabel()
                    )
                )
            }
            // Same blank-only fill for the committed copy, so the list screen shows the label even
            // when the fetch finished before the origin list arrived.
            if (_filterData.value?.selectedOriginLabel.isNullOrEmpty()) {
                _filterData.emit(
                    _filterData.value?.copy(
                        selectedOriginLabel = getSelectedOriginLabel()
                    )
                )
            }
        }
    }

    /**
     * Prefers the picked origin's subTitle; otherwise it looks up the response's IATA code in the
     * origin list, and yields an empty string when the list is empty or has no match. Example:
     * with no pick and response code ABC, the origin with code ABC supplies its subTitle. The cast
     * below needs the state to be Success whenever the lookup runs.
     */
    private fun getSelectedOriginLabel(): String {
        return recommendedDestinationOriginLocation?.subTitle
            ?: destinationOriginList.takeIf { it.isNotEmptyCollection() }?.find {
                it.code == (allRecommendedDestinationState.value as AllRecommendedDestinationDataState.Success).allRecommendedDestinationData.iataCode
            }?.subTitle.orEmpty()
    }

    /**
     * Called only once a picked code has resolved to a known origin, with null code or type stored
     * as empty strings.
     */
    private fun saveSelectedDestinationsOriginToPreferences(code: String, type: String) {
        homepagePreferencesHelper.destinationsOriginCode = code
        homepagePreferencesHelper.destinationsOriginType = type
    }

    /**
     * The popup is raised only when the failing or empty fetch was for a user-picked origin. The
     * flag is set on the working copy, which is then published so both copies carry it; a null
     * working copy publishes null.
     */
    private fun showNoDestinationsPopupForSelectedOrigin() {
        viewModelScope.launch {
            if (recommendedDestinationOriginLocation != null) {
                _tmpFilterData.value = _tmpFilterData.value?.copy(
                    showNoDestinationsPopupForSelectedOrigin = true
                )
                _filterData.emit(_tmpFilterData.value)
            }
        }
    }

    /**
     * With no search item or an unknown label type the list passes through unchanged. REGION keeps
     * only the region whose code matches. COUNTRY keeps the region that contains the country,
     * reduced to that country alone. An unmatched code yields an empty list. Example: COUNTRY with
     * code FR keeps only that region with France as its only country.
     */
    internal fun List<RecommendedDestinationRegion>.applySelectedSearchItemFilter(
        selectedSearchItem: AppLocationSearchItem?
    ): List<RecommendedDestinationRegion> {
        return when (selectedSearchItem?.labelType) {
            LocationPickerLabelType.REGION -> {
                listOfNotNull(
                    this.find {
                        it.code == selectedSearchItem.itemCode
                    }
                )
            }

            LocationPickerLabelType.COUNTRY -> {
                val selectedRegion = this
                    .find {
                        // Finds the first region whose countries include the code, so a country
                        // code appearing under two regions is only matched in the first.
                        it.countries.any { it.code == selectedSearchItem?.itemCode }
                    }
                val selectedCountry = selectedRegion
                    ?.countries
                    ?.find {
                        it.code == selectedSearchItem?.itemCode
                    }

                listOfNotNull(selectedRegion?.copy(countries = listOfNotNull(selectedCountry)))
            }

            else -> this
        }
    }

    /**
     * A destination stays only if it carries every selected theme, not just one, and countries and
     * then regions left empty are dropped. Example: selecting beach and city removes a destination
     * themed only beach, and a country whose destinations all drop disappears. No selected themes
     * returns the list unchanged.
     */
    internal fun List<RecommendedDestinationRegion>.applyThemeFilter(
        selectedThemes: List<String>
    ): List<RecommendedDestinationRegion> {
        return if (selectedThemes.isNotEmpty()) {
            this
                .map { region ->
                    val countriesCopy =
                        region.countries
                            .map { country ->
                                val filteredDestinations = country.destinations.filter {
                                    it.themes.containsAll(selectedThemes)
                                }
                                country.copy(destinations = filteredDestinations)
                            }
                            .filter { it.destinations.isNotEmpty() }
                    region.copy(countries = countriesCopy)
                }
                .filter { it.countries.isNotEmpty() }
        } else {
            this
        }
    }

    /**
     * Resets budget to its full range and duration to null to null, so the recount again
     * includes unpriced destinations.
     */
    internal fun clearFilter(isFromDestinationListScreenOrChangeOrigin: Boolean = false) {
        // Runs in its own coroutine, so a fetch launched right after it (as in
        // getSelectedOriginDestinations) may overwrite this cleared state when it completes.
        viewModelScope.launch {
            sendUserClickedOnRemoveAllFiltersEvent()
            // Only the themes, budget and flight duration are reset; when the working copy is
            // null, nothing changes and the recompute below returns early.
            val tempFilterCopy = _tmpFilterData.value?.themesList?.map {
                it.copy(isSelected = false)
            }?.let { clearedThemesList ->
                _tmpFilterData.value?.copy(
                    themesList = clearedThemesList,
                    selectedBudget = _tmpFilterData.value?.minMaxBudget ?: (null to null),
                    selectedFlightDuration = null to null
                )
            }
            tempFilterCopy?.also {
                _tmpFilterData.value = it
            }
            // The recompute gets no search item, so any region or country narrowing is dropped as
            // well.
            filterDestinationList(
                isFromDestinationListScreenOrChangeOrigin = isFromDestinationListScreenOrChangeOrigin
            )
        }
    }

    /**
     * Deselects every search entry, then recomputes without a search item and publishes the result
     * to the list screen.
     */
    internal fun clearSearchSelection() {
        _sortedSearchList.update { list ->
            list.map {
                it.copy(isSelected = false)
            }
        }
        filterDestinationList(isFromDestinationListScreenOrChangeOrigin = true)
    }

    /**
     * Does nothing until a Success state exists and while the list already has entries, so it
     * builds the list at most once. Each region becomes one entry followed by one entry per
     * country, with the region label as subtitle. All entries are sorted case-insensitively by
     * title, and missing labels become empty titles that sort first.
     */
    internal fun createSortedSearchList() {
        val allRecommendedDestinationData = (_allRecommendedDestinationState.value as? AllRecommendedDestinationDataState.Success)?.allRecommendedDestinationData

        if (allRecommendedDestinationData == null || _sortedSearchList.value.isNotEmpty()) return

        viewModelScope.launch {
            _sortedSearchList.value = allRecommendedDestinationData.recommendedDestinationRegion
                .flatMap { region ->
                    listOf(
                        AppLocationSearchItem(
                            title = region.label.orEmpty(),
                            labelType = LocationPickerLabelType.REGION,
                            itemCode = region.code
                        )
                    ) + region.countries.map { country ->
                        AppLocationSearchItem(
                            title = country.label.orEmpty(),
                            subTitle = region.label.orEmpty(),
                            labelType = LocationPickerLabelType.COUNTRY,
                            itemCode = country.code
                        )
                    }
                }
                .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.title.orEmpty() })
        }
    }

    /**
     * Recomputes from the working copy. Search narrowing comes first, then the theme filter. The
     * count is then taken with the working copy's budget, so the search item affects only this
     * call and is not stored in the filter state.
     */
    internal fun filterDestinationList(
        selectedSearchItem: AppLocationSearchItem? = null,
        isFromDestinationListScreenOrChangeOrigin: Boolean = false,
        showDestinationClicked: Boolean = false
    ) {
        viewModelScope.launch {
            // Before the first successful fetch there is no working copy, so filter changes are
            // ignored.
            val currentFilterData = _tmpFilterData.value ?: return@launch
            val selectedThemes = currentFilterData.themesList
                .filter { it.isSelected }
                .mapNotNull { it.code }
            // Always starts from the unfiltered list, so removing a filter restores destinations
            // without a refetch.
            val filteredRegions = currentFilterData.allDestinationList
                .applySelectedSearchItemFilter(selectedSearchItem)
                .applyThemeFilter(selectedThemes)
            val updatedFilterData = currentFilterData.copy(
                filteredDestinationList = filteredRegions,
                filteredDestinationCount = getDestinationCount(
                    recommendedDestinationRegion = filteredRegions,
                    selectedBudget = currentFilterData.selectedBudget,
                    minMaxBudget = currentFilterData.minMaxBudget
                )
            )
            // The working copy is always updated; the committed copy follows only for list-screen,
            // origin-change or show-destinations calls, so edits on the filter screen stay
            // unpublished until confirmed.
            _tmpFilterData.value = updatedFilterData
            if (isFromDestinationListScreenOrChangeOrigin || showDestinationClicked) {
                _filterData.emit(updatedFilterData)
            }
        }
    }

    /**
     * Publishes Loading, then requests destinations for the picked origin if there is one, else
     * for the constructor request. A non-empty response becomes Success and fresh filter data in
     * both copies. An empty response becomes Empty, and a thrown exception becomes Error. Both
     * failure paths may raise the no-destinations popup.
     */
    internal fun getAllRecommendedDestinationService(forceRefresh: Boolean = false) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            _allRecommendedDestinationState.emit(AllRecommendedDestinationDataState.Loading)
            try {
                val response = inspireRepository.getAllRecommendedDestinationService(
                    if (recommendedDestinationOriginLocation != null) {
                        AllRecommendedDestinationOriginRequest(
                            origin =
                            AllRecommendedDestinationRequest(
                                recommendedDestinationOriginLocation?.code ?: "",
                                recommendedDestinationOriginLocation?.type ?: ""
                            )
                        )
                    } else {
                        allRecommendedDestinationRequest
                    },
                    forceRefresh
                )
                // All destinations of all regions and countries flattened once, then reused for
                // the duration, budget, slider and histogram helpers.
                val allDestinations = response.recommendedDestinationRegion.flatMap { it.countries }.flatMap { it.destinations }
                val totalDestinationCount = allDestinations.count()
                val minMaxFlightTimes = RecommendedDestinationHelper.findMinMaxFlightTimes(
                    allDestinations.mapNotNull { it.duration }
                )
                val minMaxBudget = RecommendedDestinationHelper.findMinMaxBudget(
                    allDestinations.mapNotNull { it.displayPrice }
                )
                val currencyCode = response.currency
                // The first value of getBudgetStepWithMinMaxPrice is stored as budgetSliderStep,
                // which getBudgetRangeFromSlider adds to the slider's upper end.
                val budgetSliderMax = allDestinations.mapNotNull { it.displayPrice }.let {
                    RecommendedDestinationHelper.getBudgetStepWithMinMaxPrice(it).first.toFloat()
                }
                val histogram =
                    RecommendedDestinationHelper.getHistogramList(
                        allDestinations.mapNotNull { it.displayPrice }
                    )

                // Decided on the raw count of destinations, while the stored counts below only
                // include those with a duration, so a response whose destinations lack durations
                // still reaches Success with a count of 0.
                if (totalDestinationCount > 0) {
                    // Passing the same pair as selected and full budget keeps unpriced
                    // destinations in the initial count.
                    val destinationCount = getDestinationCount(
                        recommendedDestinationRegion = response.recommendedDestinationRegion,
                        selectedBudget = minMaxBudget,
                        minMaxBudget = minMaxBudget
                    )

                    // Emitted before the filter data is built because getSelectedOriginLabel casts
                    // this state to Success.
                    _allRecommendedDestinationState.emit(
                        AllRecommendedDestinationDataState.Success(response)
                    )
                    val allDestinationFilterData = AllDestinationFilterData(
                        allDestinationList = response.recommendedDestinationRegion,
                        filteredDestinationList = response.recommendedDestinationRegion,
                        themesList = response.themes,
                        selectedOriginLabel = getSelectedOriginLabel(),
                        selectedOriginCode = response.iataCode,
                        totalDestinationCount = destinationCount,
                        filteredDestinationCount = destinationCount,
                        minMaxBudget = minMaxBudget,
                        selectedBudget = minMaxBudget,
                        minMaxFlightDuration = minMaxFlightTimes,
                        selectedFlightDuration = minMaxFlightTimes,
                        currencyCode = currencyCode,
                        histogramList = histogram,
                        budgetSliderStep = budgetSliderMax
                    )
                    // Both copies start identical, with the full budget and duration ranges
                    // selected, which discards any earlier filter choices.
                    _tmpFilterData.emit(allDestinationFilterData)
                    _filterData.emit(allDestinationFilterData)
                } else {
                    _allRecommendedDestinationState.emit(
                        AllRecommendedDestinationDataState.Empty
                    )

                    sendUserLandOnRecommendedDestinationErrorScreenEvent(
                        eventValue = "unable_to_show_destinations"
                    )

                    showNoDestinationsPopupForSelectedOrigin()
                }
            } catch (ex: Exception) {
                // Every exception type lands here, but only a TravelApiException with a message is
                // sent as the error event value.
                _allRecommendedDestinationState.emit(
                    AllRecommendedDestinationDataState.Error
                )
                (ex as? TravelApiException)?.message?.let {
                    sendUserLandOnRecommendedDestinationErrorScreenEvent(it)
                }

                showNoDestinationsPopupForSelectedOrigin()
            }
        }
    }

    /**
     * Builds the budget label. The lower bound is the truncated slider start. The upper bound is
     * the raw end at the last position; otherwise it is end plus step minus 1, capped at the
     * slider maximum minus 1. Example: slider 100..300, step 50, maximum 1000 gives min(349, 999)
     * = 349, so the label is EUR 100 - EUR 349.
     */
    internal fun getBudgetRangeFromSlider(
        sliderPosition: ClosedFloatingPointRange<Float>,
        isAtSliderLastPosition: Boolean = false,
        maxSliderBudget: Float
    ): String =
        buildString {
            val minBudget = sliderPosition.start.toInt()
            // With no working copy the step is 0, so the upper bound becomes the slider end minus
            // 1.
            val sliderStepBugged = _tmpFilterData.value?.budgetSliderStep ?: 0

            val maxBudget = if (isAtSliderLastPosition) {
                sliderPosition.endInclusive.toInt()
            } else {
                min(
                    (sliderPosition.endInclusive + (sliderStepBugged.toInt() - 1)).toInt(),
                    maxSliderBudget.toInt().minus(1)
                )
            }

            val currencyCode = _tmpFilterData.value?.currencyCode.orEmpty()
            append("$currencyCode $minBudget - $currencyCode $maxBudget")
        }

    /**
     * Both ends are truncated to Int and formatted through string resources. A " -" separator is
     * added only when the start text does not already end with one, and the end text follows after
     * a space.
     */
    internal fun getDurationRangeFromSliderRange(
        context: Context,
        sliderPosition: ClosedFloatingPointRange<Float>
    ): String {
        val startMinutes = sliderPosition.start
        val endMinutes = sliderPosition.endInclusive

        val startFormatted = context.getString(R.string.homepage_destinations_list_filtres_filtrer_flight_time_time_min, startMinutes.toInt())
        val endFormatted = context.getString(R.string.homepage_destinations_list_filtres_filter_flight_time_time_max, endMinutes.toInt())

        return buildString {
            append(startFormatted)
            if (!startFormatted.endsWith(" -")) {
                append(" -")
            }
            append(" $endFormatted")
        }
    }

    /**
     * Takes the label of the first remaining region or country after filtering, which matches the
     * search item because applySelectedSearchItemFilter leaves at most one region and one country;
     * no search item gives an empty header.
     */
    internal fun getFilterHeader(
        selectedSearchItem: AppLocationSearchItem?,
        filteredDestinations: List<RecommendedDestinationRegion>
    ): String {
        return when (selectedSearchItem?.labelType) {
            LocationPickerLabelType.REGION -> {
                filteredDestinations.firstOrNull()?.label.orEmpty()
            }

            LocationPickerLabelType.COUNTRY -> {
                filteredDestinations
                    .firstOrNull()
                    ?.countries
                    ?.firstOrNull()
                    ?.label
                    .orEmpty()
            }

            else -> ""
        }
    }

    /**
     * Uses the picked origin's code when present, else the constructor request's origin; a missing
     * price stays null instead of becoming a string.
     */
    internal fun getRecommendedDestinationData(selectedDestination: Destination): RecommendedDestinationData {
        return RecommendedDestinationData(
            originCityCode = recommendedDestinationOriginLocation?.code ?: allRecommendedDestinationRequest.origin.code,
            destinationCityName = selectedDestination.label,
            destinationCityCode = selectedDestination.code.orEmpty(),
            duration = selectedDestination.duration,
            price = selectedDestination.displayPrice?.toString(),
            departureDate = selectedDestination.departureDate,
            returnDate = selectedDestination.returnDate,
            currency = selectedDestination.currency
        )
    }

    /**
     * An unknown item code leaves the picked origin null, so the fetch falls back to the
     * constructor request and preferences are not written. The filter clear and the refetch are
     * both launched here, and the refetch replaces both filter copies when it succeeds.
     */
    internal fun getSelectedOriginDestinations(selectedItem: AppLocationSearchItem) {
        recommendedDestinationOriginLocation = destinationOriginList.find {
            it.code == selectedItem.itemCode
        }
        clearFilter(
            isFromDestinationListScreenOrChangeOrigin = true
        )

        getAllRecommendedDestinationService()

        recommendedDestinationOriginLocation?.let {
            viewModelScope.launch {
                saveSelectedDestinationsOriginToPreferences(it.code.orEmpty(), it.type.orEmpty())
                _isOriginChanged.emit(true)
            }
        }
    }

    /**
     * The result is set only after an origin change, with the flag under the
     * IS_DESTINATION_ORIGIN_CHANGED extra; the activity is always finished.
     */
    internal fun handleBackPressed(activity: Activity) {
        if (_isOriginChanged.value) {
            activity.setResult(
                Activity.RESULT_OK,
                Intent().also {
                    it.putExtra(
                        "IS_DESTINATION_ORIGIN_CHANGED",
                        _isOriginChanged.value
                    )
                }
            )
        }

        activity.finish()
    }

    /**
     * Clears the popup flag in both copies, drops the picked origin and refetches, so the screen
     * returns to the constructor request's origin.
     */
    internal fun hideNoDestinationsPopupForSelectedOrigin() {
        viewModelScope.launch {
            _tmpFilterData.value = _tmpFilterData.value?.copy(
                showNoDestinationsPopupForSelectedOrigin = false
            )
            _filterData.emit(_tmpFilterData.value)
            recommendedDestinationOriginLocation = null
            getAllRecommendedDestinationService()
        }
    }

    /**
     * This and the following send methods forward user actions to the event tracker without
     * changing any state.
     */
    internal fun sendUserClickedOnErrorRefreshEvent() {
        allRecommendedDestinationEventTracking.sendClickedOnErrorRefreshEvent()
    }

    internal fun sendUserClickedOnFilterEvent() {
        allRecommendedDestinationEventTracking.sendUserClickedOnFilterEvent()
    }

    internal fun sendUserClickedOnItemInSearchScreenEvent(eventValue: String) {
        allRecommendedDestinationEventTracking.sendUserClickedOnItemInSearchScreenEvent(eventValue)
    }

    internal fun sendUserClickedOnRecommendedDestinationItemEvent(
        originCode: String?,
        destinationCode: String?,
        regionCode: String?
    ) {
        // The event is skipped unless all three codes are non-empty, which also lets the tracker
        // receive them as non-null values.
        if (originCode.isNotNullOrEmpty() && destinationCode.isNotNullOrEmpty() && regionCode.isNotNullOrEmpty()) {
            allRecommendedDestinationEventTracking.sendClickedOnRecommendedDestinationItemEvent(
                originCode = originCode,
                destinationCode = destinationCode,
                regionCode = regionCode
            )
        }
    }

    internal fun sendUserClickedOnRemoveAllFiltersEvent() {
        allRecommendedDestinationEventTracking.sendUserClickedOnRemoveAllFiltersEvent()
    }

    internal fun sendUserClickedOnSearchEvent() {
        allRecommendedDestinationEventTracking.sendUserClickedOnSearchEvent()
    }

    internal fun sendUserClickedOnShowDestinationsWithinFilterEvent() {
        // Sends the working copy, which includes filter choices not yet published to the list
        // screen.
        allRecommendedDestinationEventTracking.sendUserClickedOnShowDestinationsWithinFilterEvent(tmpFilterData.value)
    }

    internal fun sendUserClickedOnShowMoreButtonEvent(eventValue: String) {
        allRecommendedDestinationEventTracking.sendClickedOnShowMoreButtonEvent(eventValue)
    }

    internal fun sendUserLandOnRecommendedDestinationErrorScreenEvent(eventValue: String) {
        allRecommendedDestinationEventTracking.sendLandOnRecommendedDestinationErrorScreenEvent(eventValue)
    }

    internal fun sendUserLandOnRecommendedDestinationListEvent() {
        // Always reports the constructor request's origin code, even after another origin was
        // picked.
        allRecommendedDestinationEventTracking.sendLandOnRecommendedDestinationListEvent(
            originCode = allRecommendedDestinationRequest.origin.code
        )
    }

    internal fun sendUserLandsOnDestinationsFilterEvent() {
        allRecommendedDestinationEventTracking.sendUserLandsOnDestinationsFilterEvent(tmpFilterData.value)
    }

    internal fun sendUserSelectedThemesEvent() {
        // Only selected themes with a non-empty code are sent; no working copy sends an empty
        // list.
        allRecommendedDestinationEventTracking.sendUserSelectedThemesEvent(
            themes = tmpFilterData.value?.themesList
                ?.filter { it.isSelected && it.code.isNotNullOrEmpty() }
                ?.map { it.code.toString() }
                .orEmpty()
        )
    }

    /**
     * Slider values are truncated to Int and applied to the working copy only; the recompute does
     * not publish to the list screen.
     */
    internal fun updateBudgetSelection(minBudget: Float, maxBudget: Float) {
        viewModelScope.launch {
            _tmpFilterData.value = _tmpFilterData.value?.copy(
                selectedBudget = minBudget.toInt() to maxBudget.toInt()
            )

            filterDestinationList()
        }
    }

    internal fun updateChangeOriginTappedStatus(isClicked: Boolean = false) {
        _changeOriginTapped.value = isClicked
    }

    /**
     * Replaces the working copy as given, including null, without recomputing the filtered list or
     * count.
     */
    internal fun updateFilterData(data: AllDestinationFilterData?) {
        _tmpFilterData.value = data
    }

    /**
     * Hours are truncated to Int and stored as FlightDuration values with 0 as the second
     * argument, then the working copy is recomputed without publishing.
     */
    internal fun updateFlightDurationSelection(minHours: Float, maxHours: Float) {
        viewModelScope.launch {
            _tmpFilterData.value = _tmpFilterData.value?.copy(
                selectedFlightDuration = FlightDuration(minHours.toInt(), 0) to FlightDuration(maxHours.toInt(), 0)
            )

            filterDestinationList()
        }
    }

    /**
     * Only a true value triggers the recompute that publishes the working copy to the list screen.
     */
    internal fun updateShowDestinationTappedStatus(isClicked: Boolean = false) {
        if (isClicked) {
            filterDestinationList(showDestinationClicked = true)
        }
    }

    /**
     * The new isSelected comes from negating the passed theme's flag, not the stored one, so the
     * caller must pass the theme as currently shown. Every theme with a matching code is toggled,
     * and a null working copy makes this a no-op.
     */
    internal fun updateThemeSelection(selectedTheme: Theme, isFromDestinationListScreen: Boolean = false) {
        _tmpFilterData.value?.apply {
            val updatedThemesList = themesList.map { theme ->
                if (theme.code == selectedTheme.code) {
                    theme.copy(isSelected = !selectedTheme.isSelected)
                } else {
                    theme
                }
            }

            _tmpFilterData.value = copy(themesList = updatedThemesList)
            filterDestinationList(isFromDestinationListScreenOrChangeOrigin = isFromDestinationListScreen)
        }
    }
    // endregion
}

/**
 * Holds the same value as the event string sent when a fetch returns no destinations.
 */
private val EMPTY_EVENT_VALUE = "unable_to_show_destinations"
