package com.garneren.mobile.android.bookingflow_ui.airportlist.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.booking.feature.extension.toBookingTypeLabel
import com.garneren.mobile.android.booking.feature.model.search.Customer
import com.garneren.mobile.android.bookingflow_ui.airportlist.extension.isOrigin
import com.garneren.mobile.android.bookingflow_ui.airportlist.extension.toAirportListState
import com.garneren.mobile.android.bookingflow_ui.airportlist.extension.toSearchAirportListState
import com.garneren.mobile.android.bookingflow_ui.airportlist.model.AirportListDefaultData
import com.garneren.mobile.android.bookingflow_ui.airportlist.model.AirportListItem
import com.garneren.mobile.android.bookingflow_ui.airportlist.model.AirportListParameters
import com.garneren.mobile.android.bookingflow_ui.airportlist.model.AirportListState
import com.garneren.mobile.android.bookingflow_ui.analytics.BookingFlowEventTracking
import com.garneren.mobile.android.bookingflow_ui.common.extension.TAG
import com.garneren.mobile.android.common.util.Log
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.garneren.mobile.android.feature.referencedata.domain.usecase.IGetAirportsWithSuggestedSearchesUseCase
import kotlinx.coroutines.launch

/**
 * View model managing Origin/Destination station selection screen.
 *
 *
 * Content types:
 * - LoadingItem are set at start, then the full list is loaded
 * - Content is retrieved at once
 * - Error state is set in case loading the list has failed
 *
 *
 * @param airportListParameters Data parameters of this screen passed through the route
 * @param repository Contract to flow data
 * @param eventTracking Events to track on user actions
 * @param airportsWithSuggestedSearchesUseCase Instance of contract of use case to retrieve full airport list
 * @param dispatcherProvider Dispatcher provider contract used to handle coroutines
 *
 */
internal class AirportListViewModel(
    airportListParameters: AirportListParameters,
    private val repository: IBookingFlowFeatureRepository,
    private val eventTracking: BookingFlowEventTracking,
    private val airportsWithSuggestedSearchesUseCase: IGetAirportsWithSuggestedSearchesUseCase,
    private val dispatcherProvider: DispatcherProvider,
) : ViewModel() {
    // Prepare data
    private val defaultData: AirportListDefaultData = airportListParameters.defaultData
    /**
     * True only when the screen selects an origin. It picks among the four suggested-search
     * branches and is passed on for stopovers and tracking.
     */
    private val isStationTypeAirport = defaultData.stationType.isOrigin()
    /**
     * Passed to both state mappers as allAirportKey, so the full and search lists are built
     * against the same key.
     */
    private val origin = airportListParameters.allAirportKey
    private val stateLiveData = MutableLiveData<AirportListState>()

    /**
     * Airport list live data will broadcast each stage list update (loading, loaded, search results, error)
     */
    val state: MutableLiveData<AirportListState> = stateLiveData

    /**
     * Loading starts as soon as the view model is built, before the UI observes state.
     */
    init {
        populateAirportList()
    }

    /**
     * Update airport list: loading locations may throw exceptions.
     * Handle these cases and inform the UI about the global error
     */
    private suspend fun loadLocations() {
        // Retrieve flow data from repository
        val state = repository.fetchBookingFlowState()
        // Logged-in FlyingBlue customers are served from saved searches (favourite and recent).
        // Everyone else is served from the itinerary list in suggestedSearchData.
        val isFlyingBlue = state.customer is Customer.LoggedIn.FlyingBlue
        val bookingFlowLabel: String = state.flowType.toBookingTypeLabel()
        val itineraryList = state.suggestedSearchData
        val userSavedSearches = state.suggestedSearchResult
        try {
            if (isFlyingBlue && isStationTypeAirport) {
                // For FB origin
                val userFavoriteOrigin = userSavedSearches?.favourite?.origin?.code
                val userRecentOriginList =
                    userSavedSearches?.recent?.mapNotNull { it.origin?.code }.orEmpty()
                airportsWithSuggestedSearchesUseCase.removeSuggestedSearches(
                    flightIndex = bookingFlowLabel,
                    code = userFavoriteOrigin,
                    airportListStation = userRecentOriginList,
                )
            } else if (!isFlyingBlue && isStationTypeAirport) {
                // Itinerary entries without an origin code are skipped.
                val userItineraryOrigin = itineraryList.mapNotNull { it.originAirportCode }
                // For non FB origin
                airportsWithSuggestedSearchesUseCase.addSuggestedSearches(
                    flightIndex = bookingFlowLabel,
                    airportListStation = userItineraryOrigin,
                )
            } else if (isFlyingBlue && !isStationTypeAirport) {
                // For FB destination
                val userFavoriteDestination = userSavedSearches?.favourite?.destination?.code
                // As for origins, entries without a destination code are dropped and a missing
                // result becomes an empty list.
                val userRecentDestinationList =
                    userSavedSearches?.recent?.mapNotNull { it.destination?.code }.orEmpty()
                airportsWithSuggestedSearchesUseCase.saveSuggestedSearches(
                    flightIndex = bookingFlowLabel,
                    code = userFavoriteDestination,
                    airportListStation = userRecentDestinationList,
                )
            } else {
                // For non FB destination
                val userItineraryDestination =
                    itineraryList.mapNotNull { it.destinationAirportCode }
                airportsWithSuggestedSearchesUseCase.clearSuggestedSearches(
                    flightIndex = bookingFlowLabel,
                    airportListStation = userItineraryDestination,
                )
            }
            // An empty query publishes the full, unfiltered list once suggested searches are set
            // up.
            updateAirportList("")
        } catch (ex: Exception) {
            Log.logErrorWithCause(
                caller = TAG,
                message = "Failed getting airports",
                throwable = ex,
            )
            // Replaces the loading placeholders so the UI can show the global error instead.
            stateLiveData.value = AirportListState.Error
        }
    }

    /**
     * Prepare sequence of airport list loading (dummy loading first, then load actual content)
     */
    private fun populateAirportList() {
        // LiveData.value must be set on the main thread. The immediate dispatcher sets the loading
        // state without a redispatch when already on main.
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            // At first fill the list with dummy loading data
            stateLiveData.value = AirportListState.Loading(
                items = List(10) {
                    AirportListItem.LoadingItem
                },
            )
            // Runs after the placeholders are published, so they are always shown first.
            loadLocations()
        }
    }

    /**
     * Triggered when the user resumes (or reach) selection screen
     */
    fun onResume() {
        // The flow state is fetched again on every resume, so tracking reflects the current search
        // rather than the state at creation.
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            eventTracking.trackSelectOriginDestination(
                bookingFlowState = repository.fetchBookingFlowState(),
                isOrigin = isStationTypeAirport,
            )
        }
    }

    /**
     *  Station selection contract with repository, simply sets the stopover on repository
     */
    fun selectStopover(
        stopover: Stopover,
        stopOverIndex: Int,
    ) {
        // The screen's origin flag goes along with the index and stopover.
        repository.setStopover(
            index = stopOverIndex,
            stopover = stopover,
            isStationTypeAirport = isStationTypeAirport,
        )
    }

    /**
     * Update the exhaustive airport list based on optional query. Empty query leads list to be refreshed without search prefix.
     *
     * @param query Search subset list of airport item if specified
     */
    fun updateAirportList(query: String) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            val stations = airportsWithSuggestedSearchesUseCase.getAirportList()
            // Only a zero-length query shows the full list. Any other text, including whitespace,
            // goes through the search mapping.
            stateLiveData.value = if (query.isEmpty()) {
                stations.toAirportListState(origin)
            } else {
                stations.toSearchAirportListState(
                    query = query,
                    cityKey = origin,
                )
            }
        }
    }
}
