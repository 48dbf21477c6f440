/*
 * Drives the booking search screen by mirroring the booking flow repository's state into read-only
 * StateFlows and turning screen events into repository writes and analytics calls. The repository
 * is the single source of truth: the collectors started in init copy each new state into the
 * travel, multi-city, lowest-fare and notification flows, and a flow-type change reloads reference
 * passenger data. Deeplink data from the deeplink store is applied to the form through the same
 * repository setters, and may end in an automatic search by raising forceSearchFlow, which the
 * screen must reset with resetForceSearchValue. The Compose uiState is only read and written
 * through getUiState and setUiState. Suggested searches and holiday offers are loaded into their
 * own flows alongside.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.booking.feature.IDeeplinkDataStoreRepository
import com.garneren.mobile.android.booking.feature.extension.toBookingTypeLabel
import com.garneren.mobile.android.booking.feature.suggestedsearch.extension.toBookingSearchPreferences
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.deeplink.DeepLinkBookingData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeDetails
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import com.garneren.mobile.android.booking.feature.model.search.BookingSearchPreferences
import com.garneren.mobile.android.booking.feature.model.search.state.BookingSearchLowestFareDataState
import com.garneren.mobile.android.booking.feature.model.search.state.BookingSearchTravelDataState
import com.garneren.mobile.android.booking.feature.suggestedsearch.ISuggestedSearchComponent
import com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchCardContent
import com.garneren.mobile.android.booking.feature.suggestedsearch.state.SuggestedSearchDataState
import com.garneren.mobile.android.booking.feature.util.BookingFlowStateHelper
import com.garneren.mobile.android.bookingflow_ui.analytics.BookingFlowEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.taggings.BookingSearchGTMEventTracking
import com.garneren.mobile.android.bookingflow_ui.common.extension.TAG
import com.garneren.mobile.android.bookingflow_ui.common.extension.filterSupportedPassengers
import com.garneren.mobile.android.bookingflow_ui.common.extension.findNextDate
import com.garneren.mobile.android.bookingflow_ui.common.extension.findPreviousDate
import com.garneren.mobile.android.bookingflow_ui.common.extension.toLowestFareDataSuccess
import com.garneren.mobile.android.bookingflow_ui.common.extension.toTravelDataState
import com.garneren.mobile.android.bookingflow_ui.flightlist.extension.toErrorMessage
import com.garneren.mobile.android.bookingflow_ui.search.extension.hasNonDefaultContract
import com.garneren.mobile.android.bookingflow_ui.search.extension.toMultiCityTravelData
import com.garneren.mobile.android.bookingflow_ui.search.model.BookingNotification
import com.garneren.mobile.android.bookingflow_ui.search.model.HolidayOffersData
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.bottomsheets.BookingFlowBottomSheetScreen
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.events.BookingSearchEvents
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.multicity.state.BookingSearchMultiCityTravelDataState
import com.garneren.mobile.android.bookingflow_ui.search.ui.state.BookingSearchDataState
import com.garneren.mobile.android.bookingflow_ui.search.ui.state.BookingSearchUiState
import com.garneren.mobile.android.bookingflow_ui.search.ui.state.SearchContextItineraryState
import com.garneren.mobile.android.bookingflow_ui.search.util.CustomerDataUpdater
import com.garneren.mobile.android.bookingflow_ui.search.util.HolidayOffersHelper
import com.garneren.mobile.android.common.util.Log
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventProperty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventType
import com.garneren.mobile.android.common.util.optimizely.OptimizelyFlag
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.cul.inspire.IInspireRepository
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopovers
import com.garneren.mobile.android.feature.referencedata.domain.usecase.IUpdateReferenceDataUseCase
import com.garneren.mobile.android.travelapi.offers.model.OffersException
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextItineraryResponse
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.time.LocalDate
import java.util.UUID

/**
 * Every coroutine launched here runs in viewModelScope, so all collectors and pending jobs are
 * cancelled together when the ViewModel is cleared.
 */
class BookingSearchViewModel(
    private val bookingFlowFeatureRepository: IBookingFlowFeatureRepository,
    private val deeplinkDataStoreRepository: IDeeplinkDataStoreRepository,
    private val inspireRepository: IInspireRepository,
    private val bookingFlowEventTracking: BookingFlowEventTracking,
    private val bookingFlowGTMEventTracking: BookingSearchGTMEventTracking,
    private val suggestedSearchComponent: ISuggestedSearchComponent,
    private val customerDataUpdater: CustomerDataUpdater,
    private val updateReferenceDataUseCase: IUpdateReferenceDataUseCase,
    private val optimizelyRepository: IOptimizelyRepository,
    private val dispatcher: DispatcherProvider,
    private val appDateFormatter: AppDateFormatter,
) : ViewModel() {

    /**
     * Written by onSearchCardClicked from its isFromDeeplink argument.
     */
    private var fromDeeplink = false
    /**
     * Compose state holding the bookingSearchDataState (Loading, Empty or Error) shown by the
     * screen.
     */
    private val uiState: MutableState<BookingSearchUiState> = mutableStateOf(BookingSearchUiState())

    /**
     * Null until the first booking flow state has been collected by observeBookingFlowState, then
     * rebuilt from every distinct state.
     */
    private val _multiCityTravelDataFlow = MutableStateFlow<BookingSearchMultiCityTravelDataState?>(null)
    internal val multiCityTravelDataFlow = _multiCityTravelDataFlow.asStateFlow()

    /**
     * Written only for states whose flow type is EBT, so it stays null until one arrives and keeps
     * its last value while the flow is ABT.
     */
    private val _lowestFareDataFlow = MutableStateFlow<BookingSearchLowestFareDataState?>(null)
    val lowestFareDataFlow = _lowestFareDataFlow.asStateFlow()

    /**
     * Raised to true by validateAndPerformSearch and onSearchCardClicked, lowered by
     * resetForceSearchValue. A StateFlow drops a value equal to its current one, so a second true
     * is not seen by collectors until the flag has been reset to false.
     */
    private var _forceSearchFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val forceSearchFlow: StateFlow<Boolean> = _forceSearchFlow.asStateFlow()

    /**
     * Stays null until the first repository state is collected; getDeeplinkAirportActions reads
     * its supportedPassengerTypes, so a null here means a deeplink cannot trigger an automatic
     * search.
     */
    private val _travelDataFlow = MutableStateFlow<BookingSearchTravelDataState?>(null)
    val travelDataFlow = _travelDataFlow.asStateFlow()

    /**
     * Each state pushed by the setupSuggestedSearches collector replaces the whole value,
     * including dataFilledFromSuggestedSearch, with what that state carries;
     * setSuggestedSearchFromHp changes only that flag.
     */
    private val _suggestedSearchDataFlow = MutableStateFlow(SuggestedSearchDataState())
    val suggestedSearchDataFlow = _suggestedSearchDataFlow.asStateFlow()

    /**
     * Set to null at the start of every getSearchContextItinerary call.
     */
    private val _searchContextItineraryFlow = MutableStateFlow<SearchContextItineraryState?>(null)
    val searchContextItineraryFlow = _searchContextItineraryFlow.asStateFlow()

    /**
     * Starts as RETURN; updated from a deeplink's trip type, from the repository's search type
     * after onSearchTypeSelected, and from getSearchContextItinerary.
     */
    private val _searchTypeFlow = MutableStateFlow(SearchType.RETURN)
    val searchTypeFlow = _searchTypeFlow.asStateFlow()

    /**
     * Put back to a default BookingNotification whenever the search selection changes, see
     * observeOriginAndDestination.
     */
    private val _bookingNotificationFlow = MutableStateFlow(BookingNotification())
    val bookingNotificationFlow = _bookingNotificationFlow.asStateFlow()

    /**
     * Stays null unless the locale check in getHolidayOffers passes and the fetch succeeds.
     */
    private val _holidayOffers = MutableStateFlow<HolidayOffersData?>(null)
    val holidayOffersFlow = _holidayOffers.asStateFlow()

    /**
     * Resolved on first read with ORIGINAL as the fallback variation, then cached for the lifetime
     * of the ViewModel.
     */
    val holidayOfferVariation: String by lazy {
        optimizelyRepository.getVariation(OptimizelyFlag.BUYNOW_HOLIDAY_OFFER, OptimizelyVariationType.ORIGINAL)
    }

    /**
     * Written only by setIsFromBookingDeeplink.
     */
    private val _isFromDeeplinkFlow = MutableStateFlow(false)
    val isFromDeeplinkFlow = _isFromDeeplinkFlow.asStateFlow()

    // Pending deeplink is checked only once, see clearPendingDeeplink
    private var shouldCheckDeeplink = true

    /**
     * The collector started by the latest setupSuggestedSearches call; it is cancelled when a new
     * one starts, so at most one collector feeds the suggested-search flow.
     */
    private var suggestedSearchJob: Job? = null

    /**
     * Retrieve the login screen variation
     */
    val loginScreenVariation: String by lazy {
        optimizelyRepository.getVariation(OptimizelyFlag.BOOKING_SEARCH_LOGIN_SCREEN)
    }

    /**
     * Each call launches its own coroutine, so these collectors and loads run side by side.
     * getBookingSearchDeeplinkData applies any stored deeplink with origin and destination here
     * even when parseDeeplinkData is not true, unlike the check in onResume.
     */
    init {
        observeBookingFlowState()
        observeFlowType()
        updateLowestFares()
        updateSuggestedSearches()
        observeOriginAndDestination()
        getBookingSearchDeeplinkData()
        getHolidayOffers()
    }

    /**
     * Retrieve the date range to preselect in the calendar of a multi city connection
     *
     * @param connectionIndex Index of the clicked calendar
     * @param result Receives the first and last selectable dates as epoch days
     */
    private fun onMultiCityTravelDateSelection(
        connectionIndex: Int,
        result: ((Pair<Long, Long?>) -> Unit)?,
    ) {
        // The connection list is read fresh from the repository on each call, so the bounds
        // reflect the current multi-city input.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            val flow = bookingFlowFeatureRepository.fetchBookingFlowState()

            // Connections
            val connections = flow.userInputConnections

            // Dates
            val startDate =
                connections.findPreviousDate(
                    connectionIndex,
                )?.toEpochDay()
                    ?: LocalDate.now().toEpochDay()
            // Example: if the previous connection's date is epoch day 19800 and findNextDate finds
            // nothing, the result is (19800, null), an open end; with no previous date the start
            // is today's epoch day.
            val endDate =
                connections.findNextDate(
                    connectionIndex,
                )?.toEpochDay()

            // The callback runs inside the launched coroutine, so it may run after
            // onBookingSearchEvent has returned and after onBottomSheetDisplay was invoked.
            result?.invoke(Pair(startDate, endDate))
        }
    }

    private fun onSelectDatesClick() {
        // Tracked on the IO dispatcher with a fresh snapshot of the booking flow state.
        viewModelScope.launch(dispatcher.ioDispatcher) {
            bookingFlowEventTracking.trackTravelDatesSelect(
                bookingFlowState = bookingFlowFeatureRepository.fetchBookingFlowState(),
            )
        }
    }

    private fun onAddPassengerClicked() =
        viewModelScope.launch(dispatcher.ioDispatcher) {
            // Same pattern as onSelectDatesClick, but the Job is returned to the caller.
            bookingFlowEventTracking.trackAddPassengers(
                bookingFlowState = bookingFlowFeatureRepository.fetchBookingFlowState(),
            )
        }

    private suspend fun setDefaultBookingPreferences(
        flowType: FlowType,
        searchPreferences: BookingSearchPreferences?,
    ) {
        withContext(dispatcher.mainImmediateDispatcher) {
            // Stores the preferences under the flow type's booking label; a null value is passed
            // through as is when there is no favourite search.
            bookingFlowFeatureRepository.saveSearchPreferences(
                bookingType = flowType.toBookingTypeLabel(),
                searchPreferences = searchPreferences,
            )
        }
    }

    /**
     * Restarts the suggested-search collector, then toggles suggested searches; both launch their
     * own coroutines, so they are not ordered against each other.
     */
    fun getRecentSearches(isFromHp: Boolean = false) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            setupSuggestedSearches()
            updateSuggestedSearches(isFromHp)
        }
    }

    private suspend fun getDeeplinkAirportActions(
        type: FlowType,
        deeplink: DeepLinkBookingData,
    ) {
        // Applies a deeplink to the form in this order: airports, cabin and trip type, then dates,
        // then an optional automatic search.
        withContext(dispatcher.mainImmediateDispatcher) {
            // Any exception, including an IllegalArgumentException from SearchType.valueOf when
            // the trip type matches no constant, is logged and skips every later step; repository
            // writes made before it stay applied.
            try {
                // Returns without changing anything when the repository cannot resolve both
                // airport codes to stopovers.
                val (originStopover, destinationStopover) = bookingFlowFeatureRepository.fetchStopoversPair(
                    bookingType = type.toBookingTypeLabel(),
                    originCode = deeplink.bookingOrigin,
                    destinationCode = deeplink.bookingDestination,
                ) ?: return@withContext

                val origin = originStopover
                val destination = destinationStopover
                val cabin = deeplink.bookingCabinClassType
                val searchType = deeplink.bookingTripType?.let { SearchType.valueOf(it) }

                // Cabin and search type may be null and are passed through unchanged.
                bookingFlowFeatureRepository.setSearchStopovers(origin, destination, cabin, searchType)
                // The form's tabs follow the link's trip type.
                searchType?.let { _searchTypeFlow.value = it }

                // Both parses give null when a date cannot be read, which decides the date branch
                // below.
                val departureDate = appDateFormatter.parseLocalDate(deeplink.bookingDepartureDate)
                val returnDate = appDateFormatter.parseLocalDate(deeplink.bookingReturnDate)

                // Departure and return set a range on the first connection; a departure alone sets
                // a one-day range, departure to departure; without a departure the dates stay as
                // they were, even if a return date is present.
                if (departureDate != null && returnDate != null) {
                    val segmentIndex = 0
                    bookingFlowFeatureRepository.setDateRange(
                        connectionIndex = segmentIndex,
                        departureDate,
                        returnDate
                    )
                } else if (departureDate != null) {
                    val segmentIndex = 0
                    bookingFlowFeatureRepository.setDateRange(
                        connectionIndex = segmentIndex,
                        departureDate,
                        departureDate
                    )
                }

                // An automatic search needs a non-empty pax string and either ONE_WAY with a
                // departure date or RETURN with both dates; any other trip type only fills the
                // form.
                val paxString = deeplink.bookingPax
                val hasValidPax = paxString.isNotNullOrEmpty()
                val isOneWay = deeplink.bookingTripType == "ONE_WAY"
                val isReturn = deeplink.bookingTripType == "RETURN"

                if (hasValidPax) {
                    when {
                        isOneWay -> {
                            if (departureDate != null) {
                                // Uses the supported passenger types from the latest mirrored
                                // state; if none has been collected yet the search does not start.
                                validateAndPerformSearch(
                                    paxString,
                                    _travelDataFlow.value?.supportedPassengerTypes
                                )
                            }
                        }
                        isReturn && departureDate != null && returnDate != null -> {
                            validateAndPerformSearch(
                                paxString,
                                _travelDataFlow.value?.supportedPassengerTypes
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                // Logged, not rethrown, so a failing deeplink leaves the screen usable.
                Log.logErrorWithCause(
                    TAG,
                    "getDeeplinkAirportActions() error",
                    e
                )
            }
        }
    }

    /**
     * Results in Loading, then Empty; on an exception the error state carries the OffersException
     * message or the "something_went_wrong" key for any other error.
     */
    fun getSearchContextItinerary(viewSearchType: SearchType) =
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            _searchContextItineraryFlow.emit(null)
            try {
                setUiState(
                    getUiState().copy(
                        bookingSearchDataState = BookingSearchDataState.Loading,
                    ),
                )

                setUiState(
                    withContext(dispatcher.ioDispatcher) {
                        // The search type is published before the Empty state is set, inside the
                        // IO block.
                        _searchTypeFlow.value = viewSearchType
                        getUiState().copy(
                            bookingSearchDataState = BookingSearchDataState.Empty,
                        )
                    },
                )
            } catch (e: Exception) {
                setUiState(
                    getUiState().copy(
                        bookingSearchDataState =
                        BookingSearchDataState.Error(
                            (e as? OffersException)?.toErrorMessage()
                                ?: "something_went_wrong",
                        ),
                    ),
                )
            }
        }

    private fun setupSuggestedSearches() =
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // The repository's suggested-search state is mirrored, and only distinct values are
            // pushed. Every call replaces the previous collector in viewModelScope. Each state sets the
            // form's defaults (the favourite search's airports and cabin, if any), which end its
            // loading; a null state changes neither.
            val flowType = bookingFlowFeatureRepository.fetchBookingFlowState().flowType
            // Stopovers are read once when the collector starts; later changes reach it only when
            // getRecentSearches starts a new collector.
            val stopovers = bookingFlowFeatureRepository.fetchStopovers(flowType.toBookingTypeLabel())
            suggestedSearchComponent
                .observeSuggestedSearchState(stopovers)
                .onEach { state -> state?.let { setDefaultBookingPreferences(flowType, it.favourite?.toBookingSearchPreferences()) } }
                .map { state -> state ?: SuggestedSearchDataState() }
                .distinctUntilChanged()
                .onEach { suggestedSearchState ->
                    _suggestedSearchDataFlow.value = suggestedSearchState
                }
                .distinctUntilChanged()
                .collect()
        }.also { job ->
            suggestedSearchJob?.cancel()
            // The old collector is cancelled only after the new one has been launched, so for a
            // moment both may be active.
            suggestedSearchJob = job
        }

    private fun updateLowestFares() =
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // A new price is fetched only when hasSameBookingDetails reports a change between two
            // EBT states; other changes in the state do not refetch.
            bookingFlowFeatureRepository
                .observeBookingFlowState()
                .filter { state -> state.flowType == FlowType.EBT }
                .distinctUntilChanged { old, new -> BookingFlowStateHelper.hasSameBookingDetails(old, new) }
                .collect { itineraryState ->
                    _lowestFareDataFlow.value = itineraryState.toLowestFareDataSuccess(bookingFlowFeatureRepository.fetchSimplePrice())
                }
        }

    private fun updateSuggestedSearches(isFromHP: Boolean = false) =
        viewModelScope.launch(dispatcher.ioDispatcher) {
            // Runs on the IO dispatcher; the isFromHP flag is handed to the component as is.
            suggestedSearchComponent.toggleSuggestedSearch(isFromHP)
        }

    fun getBookingSearchDeeplinkData(): Job =
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // The flow type is read before the stored deeplink, so its airports are resolved
            // against the current flow's booking label.
            val flow = bookingFlowFeatureRepository.fetchBookingFlowState()
            val type = flow.flowType

            deeplinkDataStoreRepository.getBookingData()?.let {
                // Only origin and destination are checked here; parseDeeplinkData is not.
                if (hasDeeplinkIdentifiers(it)) {
                    getDeeplinkAirportActions(type, it)
                }
            }
        }

    /**
     * True when both codes are non-null; empty strings still pass.
     */
    private fun hasDeeplinkIdentifiers(
        deeplinkData: DeepLinkBookingData?,
    ): Boolean =
        deeplinkData?.bookingOrigin != null && deeplinkData?.bookingDestination != null

    private fun isAutoSearchDeeplinkValid(
        deeplinkData: DeepLinkBookingData?,
    ): Boolean =
        (
            deeplinkData?.let {
                // Also requires parseDeeplinkData to be exactly true; null counts as false.
                hasDeeplinkIdentifiers(it) && (it.parseDeeplinkData == true)
            } ?: false
        )

    private suspend fun getStopoversForFlowType(bookingType: String): Stopovers? =
        try {
            // Any failure gives null, so callers treat a failed fetch like missing stopovers.
            bookingFlowFeatureRepository.fetchStopovers(bookingType)
        } catch (e: Exception) {
            null
        }

    // region Fetch Reference Data
    fun getReferencePassengerTypes(shouldResetTravelParty: Boolean): Job =
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // Called with false when the flow type changes and with true from onResume when the
            // origin is not yet loaded; failures are only logged.
            val flowType = bookingFlowFeatureRepository.fetchBookingFlowState().flowType
            try {
                bookingFlowFeatureRepository.updateBookingStatus(
                    bookingType = flowType.toBookingTypeLabel(),
                    resetPaxCabinSelection = shouldResetTravelParty,
                )
            } catch (e: Exception) {
                Log.logErrorWithCause(
                    TAG,
                    "getPassengerTypes() error",
                    e,
                )
            }
        }
    // endregion

    // region Booking Flow State Observers
    private fun observeBookingFlowState() =
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // Deduplicated by equals, so an equal state re-emitted by the repository does not
            // rebuild the travel or multi-city data.
            bookingFlowFeatureRepository
                .observeBookingFlowState()
                .distinctUntilChanged()
                .collect { state ->
                    _travelDataFlow.value = state.toTravelDataState
                    _multiCityTravelDataFlow.value = state.toMultiCityTravelData()
                }
        }

    private fun observeFlowType() =
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // The first flow type passes distinctUntilChanged, so reference data is also loaded
            // once at start, without resetting the travel party.
            bookingFlowFeatureRepository
                .observeBookingFlowState()
                .map { state -> state.flowType }
                .distinctUntilChanged()
                .collect {
                    getReferencePassengerTypes(false)
                }
        }

    private fun observeOriginAndDestination() =
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // The first state also passes, so the notification is reset once at start and then on
            // each change judged by hasSameSearchSelection.
            bookingFlowFeatureRepository
                .observeBookingFlowState()
                .distinctUntilChanged { old, new -> BookingFlowStateHelper.hasSameSearchSelection(old, new) }
                .collect {
                    _bookingNotificationFlow.value = BookingNotification()
                }
        }
    // endregion

    fun onPassengerSelectionChanged(
        isRewardSelected: Boolean,
        contract: SelectedPassengerContract?,
    ) {
        // Loading follows the reward flag. A reward selection with a non-default contract switches
        // to anonymous mode and leaves the flow type alone; every other case sets ABT or EBT
        // through checkSearchFlowType.
        bookingFlowFeatureRepository.setLoading(isRewardSelected)
        if (isRewardSelected && contract.hasNonDefaultContract()) {
            bookingFlowFeatureRepository.setAnonymousMode(true)
        } else {
            checkSearchFlowType(isRewardSelected)
        }
    }

    fun onSearchTypeSelected(searchType: SearchType, isLoading: Boolean = true) {
        // The UI goes back to Empty synchronously, before the repository is touched.
        setUiState(
            getUiState().copy(
                bookingSearchDataState = BookingSearchDataState.Empty,
            ),
        )
        bookingFlowFeatureRepository.setSearchType(searchType)
        viewModelScope.launch(dispatcher.ioDispatcher) {
            val state = bookingFlowFeatureRepository.fetchBookingFlowState()
            // The search type is read back from the repository, so the published value is the one
            // the repository kept, not necessarily the argument.
            _searchTypeFlow.value = state.searchType
            if (isLoading) {
                // Starts another coroutine that sets Loading and then Empty.
                getSearchContextItinerary(state.searchType)
            }
        }
    }

    fun onResume() {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // Customer data is refreshed and the flight list cleared before the flow state
            // snapshot is taken.
            customerDataUpdater.updateCustomer()
            bookingFlowFeatureRepository.clearFlightList()

            val flow = bookingFlowFeatureRepository.fetchBookingFlowState()

            // Load reference data if origin not loaded
            if (!flow.originLoaded) {
                // true resets the passenger and cabin selection while the reference data loads.
                getReferencePassengerTypes(true)
            }

            val valueDeeplink = deeplinkDataStoreRepository.getBookingData()
            valueDeeplink?.let {
                // The flag is set to false after the deeplink is applied, so the next resume does
                // not repeat the auto-search. getBookingSearchDeeplinkData reads the store again
                // in its own coroutine and checks only airports, so it still applies the link if
                // it runs after this write.
                if (isAutoSearchDeeplinkValid(it)) {
                    getBookingSearchDeeplinkData()
                    deeplinkDataStoreRepository.setBookingData(
                        bookingData = it.copy(parseDeeplinkData = false),
                    )
                }
            }

            // Both events use the snapshot taken above, before any reference data reload has
            // finished.
            bookingFlowGTMEventTracking.trackPageView(flow.searchType.name)
            bookingFlowEventTracking.trackSearchboxOpen(bookingFlowState = flow)
            getRecentSearches(false)
        }
    }

    fun onSearchCardClicked(
        content: SuggestedSearchCardContent?,
        isFromDeeplink: Boolean,
        isFromHp: Boolean,
    ) = viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
        // A null card does nothing; otherwise the deeplink and home-page flags are stored and a
        // search is forced.
        if (content != null) {
            fromDeeplink = isFromDeeplink
            setSuggestedSearchFromHp(isFromHp)
            _forceSearchFlow.value = true
        }
    }

    fun updateBookingSearchDisplay(activeSearch: Boolean) {
        bookingFlowFeatureRepository.setFlightSearchEnabled(activeSearch)
    }

    fun updatePassengerCount(paxCount: Int = 0) {
        // The default of 0 is passed through to the repository.
        bookingFlowFeatureRepository.setPassengerCount(paxCount)
    }

    fun clearFlow() {
        bookingFlowFeatureRepository.resetSearch()
    }

    fun updateTabIndex(tabIndex: Int) {
        bookingFlowFeatureRepository.setSelectedTab(tabIndex)
    }

    /**
     * Removes the multi-city flight at connectionIndex (the repository's setSelectedIndex).
     */
    fun setTabIndex(connectionIndex: Int) {
        bookingFlowFeatureRepository.setSelectedIndex(connectionIndex)
    }

    /**
     * Clear Booking flow and Set Ui State to Empty.
     */
    fun resetUiState() {
        // The UI goes to Empty first, then the whole booking flow is cleared in the repository.
        setUiState(
            getUiState().copy(
                bookingSearchDataState = BookingSearchDataState.Empty,
            ),
        )
        bookingFlowFeatureRepository.clearBookingFlow()
    }

    fun resetForceSearchValue() =
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // Must be called after a forced search has been handled, or a later true is not seen
            // by collectors.
            _forceSearchFlow.emit(value = false)
        }

    fun clearBookingFlowSearchContext() {
        bookingFlowFeatureRepository.clearPassengerSelection()
    }

    /**
     * Set UI state.
     * @param bookingFlowSearchState the new [BookingSearchUiState]
     */
    fun setUiState(bookingFlowSearchState: BookingSearchUiState) {
        uiState.value = bookingFlowSearchState
    }

    /**
     * Get UI state.
     * @return [BookingSearchUiState]
     */
    fun getUiState(): BookingSearchUiState = uiState.value

    fun setIsFromBookingDeeplink(value: Boolean) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // Emitted on the main dispatcher; like any StateFlow, an equal value is not
            // re-delivered.
            _isFromDeeplinkFlow.emit(value)
        }
    }

    fun setOriginAndDestinationData(
        originCode: String?,
        destinationCode: String?,
        searchId: String,
        departureDate: Long?,
        returnDate: Long?,
    ) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // Both codes are required; with either missing, nothing is changed, not even the
            // destination code.
            if (originCode == null || destinationCode == null) return@launch

            val flowType = bookingFlowFeatureRepository.fetchBookingFlowState().flowType
            // Stops here when the codes cannot be resolved, so the dates and searchId are not
            // stored either.
            val (origin, destination) = bookingFlowFeatureRepository.fetchStopoversPair(
                bookingType = flowType.toBookingTypeLabel(),
                originCode = originCode,
                destinationCode = destinationCode,
            ) ?: return@launch
            // Cabin and search type are passed as null, so only the airports come from this call.
            bookingFlowFeatureRepository.setSearchStopovers(origin, destination, null, null)

            // Example: departure 19800 and return null give the range 19800 to 19800; with return
            // 19807 the range is 19800 to 19807. Without a departure the dates stay unchanged.
            if (departureDate != null) {
                val startDate = LocalDate.ofEpochDay(departureDate)
                bookingFlowFeatureRepository.setDateRange(
                    connectionIndex = 0,
                    startDate = startDate,
                    endDate = returnDate?.let { LocalDate.ofEpochDay(it) } ?: startDate,
                )
            }
            // searchId is stored through setDestinationCode, the same setter that gets a fresh
            // UUID on a search click.
            bookingFlowFeatureRepository.setDestinationCode(searchId)
        }
    }

    fun validateAndPerformSearch(
        paxString: String?,
        passengerTypes: List<PassengerTypeDetails>?,
    ): Job =
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // Both a non-empty pax string and at least one passenger type are required. Otherwise
            // nothing happens, and the force-search flag is not set back to false. The travel
            // party becomes the string's supported passengers, when it names any.
            if (paxString.isNotNullOrEmpty() && !passengerTypes.isNullOrEmpty()) {
                // When filtering keeps no passenger, the current travel party stays unchanged but
                // the search is still forced.
                filterSupportedPassengers(paxString, passengerTypes).takeIf { it.isNotEmpty() }
                    ?.let { bookingFlowFeatureRepository.updatePassengerTypes(it) }
                _forceSearchFlow.value = true
            }
        }

    private fun getHolidayOffers() {
        // Checked once at construction; for other locales holidayOffersFlow stays null.
        if (HolidayOffersHelper.isEnglishOrDutchLocale()) {
            viewModelScope.launch(dispatcher.ioDispatcher) {
                try {
                    val offers = inspireRepository.getHolidayOffers()

                    // The conversion is an extension defined inside HolidayOffersHelper, hence the
                    // with block.
                    _holidayOffers.value = with(HolidayOffersHelper) { offers.toHolidayOffersData() }
                } catch (e: Exception) {
                    // Holiday offers are optional, the failure is only reported
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }

    fun setSearchContextItinerary(response: SearchContextItineraryResponse) {
        // Passed straight to the repository; no flow in this class is updated here.
        bookingFlowFeatureRepository.setItineraryContext(response)
    }

    /**
     * Track an Optimizely event for "Book a flight" button click
     * @param eventType The type of the click event
     * @param origin The screen the user comes from
     * @param tripType The type of trip
     */
    fun trackBookAFlightClick(
        eventType: String,
        origin: String,
        tripType: String,
    ) {
        // The three properties are sent as a map keyed by OptimizelyEventProperty.
        optimizelyRepository.trackEvent(
            OptimizelyEventType.EBT_BOOK_A_FLIGHT_CLICK,
            listOf(
                OptimizelyEventProperty.TYPE to eventType,
                OptimizelyEventProperty.ORIGIN to origin,
                OptimizelyEventProperty.TRIP_TYPE to tripType,
            ).toMap(),
        )
    }

    fun setSuggestedSearchFromHp(fillFromSuggestedSearch: Boolean) {
        // update applies the copy atomically, so a concurrent state from the suggested-search
        // collector is not lost by a read-then-write race.
        _suggestedSearchDataFlow.update {
            it.copy(dataFilledFromSuggestedSearch = fillFromSuggestedSearch)
        }
    }

    // We need to validate that we have a valid deeplink to redirect the user to its search
    // and to reset the parameter of origin, destination, ...
    // Here is checked when we leave (clear) the booking search module that there's no valid deeplink set.
    // Since that, booking search is back to a EBT search
    fun clearPendingDeeplink() {
        // Runs at most once per ViewModel instance; the flag is cleared even when the store holds
        // no deeplink. A valid auto-search deeplink is kept for onResume, while any other stored
        // deeplink is removed and the flow falls back to EBT.
        if (shouldCheckDeeplink) {
            deeplinkDataStoreRepository.getBookingData()?.let { deeplinkData ->
                val isInvalidDeeplink = !isAutoSearchDeeplinkValid(deeplinkData)
                if (isInvalidDeeplink) {
                    deeplinkDataStoreRepository.setBookingData(null)
                    bookingFlowFeatureRepository.setFlowType(FlowType.EBT)
                }
            }
            shouldCheckDeeplink = false
        }
    }

    /**
     * Log that we landed on a bottom sheet page
     * @param selectorName the name of the bottom sheet page
     */
    fun logLandedOnBottomSheet(selectorName: String) {
        // viewModelScope runs on the main dispatcher by default; the search type is read when the
        // coroutine runs, not when the method is called.
        viewModelScope.launch {
            bookingFlowGTMEventTracking.trackOverlay(bookingFlowFeatureRepository.fetchBookingFlowState().searchType.name, selectorName)
        }
    }

    /**
     * Log that the popup was displayed and if the user was required to react
     * @param selectorName the name of the popup
     * @param responseRequired if the popup have a mandatory action
     */
    fun logPopUpDisplayed(selectorName: String, responseRequired: Boolean) {
        viewModelScope.launch {
            // Same as logLandedOnBottomSheet, with the flag for a mandatory response added.
            bookingFlowGTMEventTracking.trackPopUpOverlay(
                bookingFlowFeatureRepository.fetchBookingFlowState().searchType.name,
                selectorName,
                responseRequired,
            )
        }
    }

    override fun onCleared() {
        // The flow type is reset before super.onCleared, which cancels viewModelScope, so the next
        // screen starts from an EBT search.
        bookingFlowFeatureRepository.setFlowType(FlowType.EBT)
        super.onCleared()
    }

    fun logSearchFlightClickEvent() {
        viewModelScope.launch {
            // Any stored deeplink counts as a deeplink search, whatever its parse flag; its media
            // source is sent along, and with no stored data the pair is (false, null).
            val (isFromDeeplink, deeplinkMediaSource) =
                deeplinkDataStoreRepository.getBookingData()?.let { true to it.mediaSource } ?: (false to null)

            bookingFlowGTMEventTracking.trackFlightSearch(
                bookingFlowFeatureRepository.fetchBookingFlowState(),
                _suggestedSearchDataFlow.value.dataFilledFromSuggestedSearch,
                isFromDeeplink,
                deeplinkMediaSource,
            )
        }
    }

    fun checkSearchFlowType(
        isSelected: Boolean,
        isForceEBTSearch: Boolean = false,
    ) {
        // Selected means ABT, otherwise EBT; isForceEBTSearch is sent as the UM flow flag and the
        // holiday deeplink flag is always cleared here.
        bookingFlowFeatureRepository.setSearchFlags(
            isBookNBuyHolidayDeeplink = false,
            isRewardSelected = isSelected,
            isUMFlow = isForceEBTSearch,
            flowType = if (isSelected) FlowType.ABT else FlowType.EBT,
        )
    }

    // region Field Observers & Events
    fun onBookingSearchEvent(
        bookingSearchEvent: BookingSearchEvents,
        onBottomSheetDisplay: ((BookingSearchEvents) -> Unit)?,
        selectMultiCityCalendar: Boolean = false,
    ) {
        // Each branch invokes onBottomSheetDisplay, except a tab change, which only updates the
        // search type.
        when (bookingSearchEvent) {
            is BookingSearchEvents.ShowBottomSheetScreen -> {
                when (val screen = bookingSearchEvent.screen) {
                    is BookingFlowBottomSheetScreen.CalendarBottomSheetData -> {
                        // Tracked for every calendar sheet; preselection applies only when
                        // selectMultiCityCalendar is true.
                        onSelectDatesClick()

                        // Preselect the calendar with the dates allowed for the selected connection
                        if (selectMultiCityCalendar) {
                            // A null connection index falls back to the first connection, and the
                            // bounds are written onto the screen object asynchronously.
                            onMultiCityTravelDateSelection(screen.connectionIndex ?: 0) { result ->
                                screen.startDate = result.first
                                screen.endDate = result.second
                            }
                        }
                    }
                    is BookingFlowBottomSheetScreen.CabinClassBottomSheetData -> {
                        // Do nothing
                    }

                    is BookingFlowBottomSheetScreen.PassengerBottomSheetData -> {
                        // Cabin class and other sheets are shown without tracking.
                        onAddPassengerClicked()
                    }

                    else -> Unit
                }
                onBottomSheetDisplay?.invoke(bookingSearchEvent)
            }

            is BookingSearchEvents.SearchFlightsClick -> {
                // A fresh uppercase random UUID is stored as the destination code on every search
                // click, replacing any value set earlier.
                val code = UUID.randomUUID().toString().uppercase()
                bookingFlowFeatureRepository.setDestinationCode(code)
                onBottomSheetDisplay?.invoke(bookingSearchEvent)
            }

            is BookingSearchEvents.BookingTabChanged -> {
                if (selectMultiCityCalendar) {
                    // In the multi-city case the flow is forced to EBT with the UM flag before the
                    // new search type is applied.
                    checkSearchFlowType(false, true)
                }
                onSearchTypeSelected(bookingSearchEvent.searchType)
            }
        }
    }
    // endregion

    fun trackHolidayOfferClick() {
        // Sent without properties, unlike trackBookAFlightClick.
        optimizelyRepository.trackEvent(OptimizelyEventType.TEMP_BUY_NOW_HOLIDAY_OFFER_CLICK)
    }
}
