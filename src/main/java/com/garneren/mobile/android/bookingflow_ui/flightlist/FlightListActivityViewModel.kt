package com.garneren.mobile.android.bookingflow_ui.flightlist

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.booking.feature.extension.toBookingTypeLabel
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightInformation
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightListSortingType
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerDataForBirthDateSelection
import com.garneren.mobile.android.bookingflow_ui.BookingFlowUIComponentCallbacks
import com.garneren.mobile.android.bookingflow_ui.analytics.FlightListEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.taggings.FlightListGTMEventTracking
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint
import com.garneren.mobile.android.bookingflow_ui.common.model.FlightListParam
import com.garneren.mobile.android.bookingflow_ui.common.model.FlightListParamResultState
import com.garneren.mobile.android.bookingflow_ui.common.util.activitystarter.ActivityStarter
import com.garneren.mobile.android.bookingflow_ui.search.util.CustomerDataUpdater
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.epochMillisToLocalDate
import com.garneren.mobile.android.common.util.extension.isTodayOrFuture
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventType
import com.garneren.mobile.android.common.util.optimizely.OptimizelyFlag
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.ItineraryAvailableCabinClass
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextItineraryResponse
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * View model dedicated to the flight list activity ([FlightListActivity])
 *
 * Handles the following:
 * - Prefill of the booking flow state before the flight list is shown
 * - Param of the flight list activity
 *
 * @property bookingFlowFeatureRepository Repository of the booking flow
 * @property bookingFlowUIComponentCallbacks App's callbacks to allow the communication between the APIs and the app
 * @property flightListEventTracking Analytics helper
 * @property flightListGTMEventTracking GTM analytics helper
 * @property customerDataUpdater Helper to handle the customer data
 *
 * @constructor Creates a new [FlightListActivityViewModel]
 *
 */
class FlightListActivityViewModel(
    private val bookingFlowFeatureRepository: IBookingFlowFeatureRepository,
    private val bookingFlowUIComponentCallbacks: BookingFlowUIComponentCallbacks,
    private val flightListEventTracking: FlightListEventTracking,
    private val flightListGTMEventTracking: FlightListGTMEventTracking,
    private val customerDataUpdater: CustomerDataUpdater,
    private val optimizelyRepository: IOptimizelyRepository,
    private val dispatcher: DispatcherProvider,
) : ViewModel() {
    /**
     * Read once on first use and kept for the life of the view model. Falls back to ORIGINAL when
     * no variation is available.
     */
    private val bannerVariation: String by lazy {
        optimizelyRepository.getVariation(
            flag = OptimizelyFlag.EBT_FLIGHT_LIST_BANNER_SIZE_AND_SORTING,
            variationType = OptimizelyVariationType.ORIGINAL
        )
    }

    /**
     * Read once on first use and kept for the life of the view model. Falls back to ORIGINAL when
     * no variation is available.
     */
    private val seatMapVariation: String by lazy {
        optimizelyRepository.getVariation(
            flag = OptimizelyFlag.SALES_FLP_SEATMAP,
            variationType = OptimizelyVariationType.ORIGINAL
        )
    }

    var uri: String? = null

    private val mutableParamResultState: MutableStateFlow<FlightListParamResultState> =
        MutableStateFlow(FlightListParamResultState.Loading)
    /**
     * Starts as Loading until one of the prefill methods emits Success.
     */
    val paramResultState: StateFlow<FlightListParamResultState> = mutableParamResultState.asStateFlow()

    // Scroll position signal for the flight list
    private val mutableConnectionIndex = MutableSharedFlow<Int>()
    /**
     * The flow has no replay, so an index emitted while nothing is collecting is lost.
     */
    val connectionIndex: SharedFlow<Int> = mutableConnectionIndex

    /**
     * Init block
     */
    init {
        // Initialize default URI - if empty, set to null
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // An empty default Uri is stored as null, never as an empty string. uri stays null
            // until this coroutine has run.
            uri = bookingFlowUIComponentCallbacks.getDefaultUri()
                .let { if (it == Uri.EMPTY) null else it }
                ?.toString()
        }
    }

    /**
     * Load the destination stopover and return it
     * Return null if the stopover is not found or could not be loaded
     *
     * @param destinationCode The destination code
     * @return The stopover corresponding to the given destination code
     */
    private suspend fun getDestinationStopover(
        destinationCode: String,
        bookingType: String
    ): Stopover? {
        // Any failure is turned into null, so a missing stopover skips only that field instead of
        // aborting the whole prefill.
        return try {
            bookingFlowFeatureRepository.getDestinationStopover(destinationCode, bookingType)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Load the origin stopover and return it
     * Return null if the stopover is not found or could not be loaded
     *
     * @param originCode The origin code
     * @return The stopover corresponding to the given origin code
     */
    private suspend fun getOriginStopover(
        originCode: String,
        bookingType: String
    ): Stopover? {
        return try {
            bookingFlowFeatureRepository.getOriginStopover(originCode, bookingType)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Tracking user's interactions with connection selector overlays
     *
     * @param connectionIndex Index of the connection being interacted with
     * @param selectorName Name of the selector overlay
     */
    fun trackConnectionSelection(
        connectionIndex: Int,
        selectorName: String,
        abandon: Boolean = false
    ) {
        flightListGTMEventTracking.trackOverlay(
            currentJourney = connectionIndex,
            selectorName = selectorName,
            markAsComparable = abandon
        )
    }

    /**
     * Navigate to seat map for the selected flight
     *
     * @param activityStarter ActivityStarter used to start the activity
     * @param flightInfo The selected flight
     */
    fun navigateToSeatMap(activityStarter: ActivityStarter, flightInfo: FlightInformation) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            val bookingFlowState = bookingFlowFeatureRepository.fetchBookingFlowState()
            // The unique search id is read from the booking flow state at the moment of selection.
            this@FlightListActivityViewModel.bookingFlowUIComponentCallbacks.onFlightSelected(
                activityStarter,
                bookingFlowState.uniqueSearchId,
                AnalyticsEntryPoint.FLIGHT_LIST,
                flightInfo
            )
        }
    }

    /**
     * When the user selects a sorting type, update the sorting type in the booking flow state
     * and track the event
     *
     * @param flightListSortingType The selected sorting type
     * @param connectionIndex The selected connection index
     */
    fun onSelectFlightListSortingType(
        flightListSortingType: FlightListSortingType,
        connectionIndex: Int,
    ) {
        // The sorting type is set synchronously on the caller's thread. Only the tracking call is
        // moved to the IO dispatcher.
        bookingFlowFeatureRepository.setSortingType(flightListSortingType)
        viewModelScope.launch(dispatcher.ioDispatcher) {
            flightListEventTracking.trackSortClick(
                bookingFlowFeatureRepository.fetchBookingFlowState(),
                pageMode = connectionIndex,
            )
        }
    }

    /**
     * Prefill the booking flow state from a deal or a destination
     *
     * @param searchType SearchType used to fill the booking flow state
     * @param startDate Departure date (epoch ms)
     * @param endDate Return date (epoch ms) — null for one way trip
     * @param cabinClassCode Cabin class code chosen by the user
     * @param originCode Code of the origin
     * @param destinationCode Code of the destination
     * @param analyticsEntryPoint Entry point used for analytics
     * @param searchId Unique identifier of the search, set as destination code
     * @param isFromDealsOrDestination Whether the dates are converted with the system default time zone
     */
    fun prefillBookingFlowStateForDeals(
        searchType: SearchType,
        startDate: Long?,
        endDate: Long?,
        cabinClassCode: String?,
        originCode: String?,
        destinationCode: String?,
        analyticsEntryPoint: AnalyticsEntryPoint,
        searchId: String,
        isFromDealsOrDestination: Boolean,
    ) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // This prefill always uses the EBT booking type for every repository call below.
            val bookingType = FlowType.EBT.toBookingTypeLabel()
            try {
                // Clear upsell state
                bookingFlowFeatureRepository.clearUpsellState()

                // Fetch customer context
                val customerContext = customerDataUpdater.fetchCustomer()

                // Initialize booking flow state
                bookingFlowFeatureRepository.submitSearch(
                    entryPoint = analyticsEntryPoint,
                    searchType = searchType,
                    bookingType = bookingType,
                    customerInfo = customerContext,
                    cabinClass = cabinClassCode,
                )

                // Fetching and setting origin and destination stopovers
                originCode?.let { code ->
                    getOriginStopover(code, bookingType)?.let {
                        // Index 0 is the first connection. The flag is true for the origin and
                        // false for the destination on that same connection.
                        bookingFlowFeatureRepository.setStopover(0, it, true)
                    }
                }

                // Stopovers, cabin class, dates and itinerary context are applied after
                // submitSearch has initialised the state.
                destinationCode?.let { code ->
                    getDestinationStopover(code, bookingType)?.let {
                        bookingFlowFeatureRepository.setStopover(0, it, false)
                    }
                }

                // Setting the cabin class
                cabinClassCode?.let { cabinClass ->
                    bookingFlowFeatureRepository.setCurrency(cabinClass)
                }

                // Setting the flight dates
                startDate?.let { start ->
                    val startDateLocal = if (isFromDealsOrDestination) {
                        // Deals and destinations convert with the device's time zone. Other
                        // callers use the extension's default zone, so the same millis can map to
                        // a different day.
                        start.epochMillisToLocalDate(ZoneId.systemDefault())
                    } else {
                        start.epochMillisToLocalDate()
                    }
                    // A start date in the past is replaced by today. The end date below is
                    // converted as it is, without this clamping.
                    val allowedStartDateLocal = if (isTodayOrFuture(startDateLocal)) {
                        startDateLocal
                    } else {
                        LocalDate.now()
                    }
                    val endDateLocal = endDate?.let {
                        if (isFromDealsOrDestination) {
                            it.epochMillisToLocalDate(ZoneId.systemDefault())
                        } else {
                            it.epochMillisToLocalDate()
                        }
                    }
                    // The date range is set on the first connection only, and only when a start
                    // date is given.
                    bookingFlowFeatureRepository.setDateRange(0, allowedStartDateLocal, endDateLocal)
                }

                // Fetch itinerary context with fallback to local cabin selection
                try {
                    // A successful response replaces the fallback built in the catch block below.
                    val searchContextItineraryResponse =
                        bookingFlowFeatureRepository.fetchSearchContextItinerary(searchType)
                    bookingFlowFeatureRepository.setItineraryContext(searchContextItineraryResponse!!)
                } catch (e: Exception) {
                    // If the itinerary context cannot be fetched, a one-entry context is built
                    // from the cabin class currently selected. The label is null when there are no
                    // reference cabin classes or none matches the selected code.
                    val currentState = bookingFlowFeatureRepository.fetchBookingFlowState()
                    val selectedCode = currentState.selectedCabinClassCode
                    val cabinLabel = currentState.referenceCabinClasses
                        ?.firstOrNull { it.code == selectedCode }
                        ?.label
                    bookingFlowFeatureRepository.setItineraryContext(
                        SearchContextItineraryResponse(
                            availableCabinClasses = listOf(
                                ItineraryAvailableCabinClass(
                                    label = cabinLabel,
                                    code = selectedCode,
                                )
                            ),
                        )
                    )
                }

                // Set destination code
                bookingFlowFeatureRepository.setDestinationCode(searchId)

                // Deals always open on the first connection with the TOP_DEALS entry point,
                // whatever analyticsEntryPoint was passed.
                mutableParamResultState.emit(
                    FlightListParamResultState.Success(
                        FlightListParam(
                            searchType = searchType,
                            connectionIndex = 0,
                            entryPoint = EntryPoint.TOP_DEALS,
                            flightListCo2AndSortUIVariation = bannerVariation,
                            seatMapButtonDisplayVariation = seatMapVariation,
                        )
                    )
                )
            } catch (e: Exception) {
                // The failure path emits the same Success as the normal path, so the flight list
                // always opens, even when the prefill stopped partway and the booking flow state
                // is only partly filled.
                mutableParamResultState.emit(
                    FlightListParamResultState.Success(
                        FlightListParam(
                            searchType = searchType,
                            connectionIndex = 0,
                            entryPoint = EntryPoint.TOP_DEALS,
                            flightListCo2AndSortUIVariation = bannerVariation,
                            seatMapButtonDisplayVariation = seatMapVariation,
                        )
                    )
                )
            }
        }
    }

    /**
     * Prefill the booking flow state from a manual search
     *
     * @param searchType Search type used to fill the booking flow state
     * @param entryPoint Entry point used for analytics
     */
    fun prefillBookingFlowStateFromSearch(searchType: SearchType, entryPoint: EntryPoint) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            bookingFlowFeatureRepository.apply {
                clearUpsellState()
                // Analytics always records DIRECT here. The entryPoint argument is only passed on
                // to the flight list param.
                trackEntryPoint(AnalyticsEntryPoint.DIRECT)
            }
            mutableParamResultState.emit(
                FlightListParamResultState.Success(
                    FlightListParam(
                        searchType = searchType,
                        connectionIndex = 0,
                        entryPoint = entryPoint,
                        flightListCo2AndSortUIVariation = bannerVariation,
                        seatMapButtonDisplayVariation = seatMapVariation,
                    )
                )
            )
        }
    }

    /**
     * Set the given PAX list as the list of passenger to be used on the booking flow state
     */
    fun setPassengers(c14PassengersList: List<PassengerDataForBirthDateSelection>) {
        bookingFlowFeatureRepository.setBirthDateSelections(c14PassengersList)
    }

    /**
     * Tracks the temporary checkbox interaction event in Optimizely
     */
    fun trackTempCheckboxInteraction() {
        optimizelyRepository.trackEvent(OptimizelyEventType.TEMP_CHECKBOX_INTERACTION)
    }

    /**
     * Emits the flat index to scroll the flight list to the given connection.
     *
     * Formula: flatIndex = (lastConnectionVisited − moveToConnectionIndex) × 2 + 1
     *
     * Always at least 1.
     *
     * @param moveToConnectionIndex 0-based connection index to show (0 = first leg).
     */
    fun backToFlightList(moveToConnectionIndex: Int) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            val state = bookingFlowFeatureRepository.fetchBookingFlowState()
            val lastConnectionVisited =
                state.connectionStateMap.keys.maxOrNull() ?: 0
            val connectionsDiff = lastConnectionVisited - moveToConnectionIndex
            val computedIndex = connectionsDiff * 2 + 1
            // Clamped to at least 1. With connections 0..2 visited, moving back to 0 gives (2 − 0)
            // × 2 + 1 = 5, and moving to 2 gives 1. An index above the last visited one gives a
            // negative value, such as (1 − 3) × 2 + 1 = −3, which becomes 1.
            mutableConnectionIndex.emit(if (computedIndex > 0) computedIndex else 1)
        }
    }
}
