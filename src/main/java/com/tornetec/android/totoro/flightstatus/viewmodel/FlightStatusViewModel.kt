/*
 * Holds the flight status screen's state and runs its searches, replacing a single Compose-backed
 * FlightStatusUIState by copy on every change and reading it back through getUiState. A city or
 * flight number search first merges its inputs into the user's stored last search and saves it. It
 * then queries the flight status repository, moving the data state from Loading to Success, Empty
 * or Error. On creation it starts collecting favorites into the state and fills the form from the
 * stored last search. Errors become an Error state and are reported as functional or technical
 * events, while most public track methods just forward to the two analytics trackers.
 */
package com.tornetec.android.totoro.flightstatus.viewmodel

import android.content.Context
import android.content.res.Resources
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.cul.analytics.model.ErrorEvent
import com.garneren.mobile.android.cul.flightstatus.IFlightStatusPreferenceRepository
import com.garneren.mobile.android.cul.flightstatus.IFlightStatusRepository
import com.garneren.mobile.android.cul.flightstatus.model.FlightStatusIdentifier
import com.garneren.mobile.android.cul.flightstatus.model.FlightStatusSearchData
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.feature.referencedata.domain.model.OriginDestinationType
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSFavorite
import com.garneren.mobile.android.ui.base.model.FlightInformationCardData
import com.tornetec.android.totoro.flightstatus.analytics.FlightStatusEventTracking
import com.tornetec.android.totoro.flightstatus.analytics.FlightStatusGTMEventTracking
import com.tornetec.android.totoro.flightstatus.compose.state.FlightStatusData
import com.tornetec.android.totoro.flightstatus.compose.state.FlightStatusDataState
import com.tornetec.android.totoro.flightstatus.compose.state.FlightStatusResultLeg
import com.tornetec.android.totoro.flightstatus.compose.state.FlightStatusUIState
import com.tornetec.android.totoro.flightstatus.extensions.buildCardData
import com.tornetec.android.totoro.flightstatus.extensions.filterLegsBetween
import com.tornetec.android.totoro.flightstatus.extensions.flattenLegs
import com.tornetec.android.totoro.flightstatus.helper.FlightStatusHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.util.Date

class FlightStatusViewModel(
    defaultAirline: String,
    private val appDateFormatter: AppDateFormatter,
    private val flightStatusEventTracking: FlightStatusEventTracking,
    private val flightStatusGTMEventTracking: FlightStatusGTMEventTracking,
    private val flightStatusRepository: IFlightStatusRepository,
    private val flightStatusPreferenceRepository: IFlightStatusPreferenceRepository,
    sessionRepository: ISessionRepository,
    private val dispatcher: DispatcherProvider
) : ViewModel() {
    /**
     * Read once at construction, so a later change of session user is not seen; its identifier
     * keys every stored search and stopover.
     */
    private val user: User = sessionRepository.user

    /**
     * Each update replaces the whole value with a copy, so Compose readers of getUiState see a new
     * object on every change.
     */
    private val uiState = mutableStateOf(FlightStatusUIState())

    /**
     * Kept outside FlightStatusUIState, so toggling it never copies or replaces the UI state.
     */
    private val isLoading = mutableStateOf(false)

    init {
        // Set before the coroutines below are launched, so this flag is already in the state they
        // copy from.
        setUiState(getUiState().copy(eligibleForFavTabSwitch = true))
        viewModelScope.launch {
            // Collection runs for the ViewModel's lifetime; every new emission overwrites
            // favoritesList while keeping all other fields of the current state.
            flightStatusRepository.observeFavorites().collect { favoritesList ->
                setUiState(getUiState().copy(favoritesList = favoritesList))
            }
        }
        // Runs after the favorites collector is launched; because both copy getUiState at the
        // moment they write, neither update discards the other's field.
        setInitialData(defaultAirline)
    }

    /**
     * Validates the inputs of the selected tab and starts the matching search
     */
    suspend fun onSearchAction(resources: Resources, flightStatusTab: Int) {
        // Tab 1 searches by city, tab 2 by flight number
        if (flightStatusTab == 1) {
            val departureStopover = getUiState().departure
            val arrivalStopover = getUiState().arrival
            val departureDate = getUiState().citySearchDepartureDate

            // A missing departure, arrival or date makes the city tab's action a silent no-op: no
            // search is saved and the data state is left unchanged.
            if (departureStopover != null && arrivalStopover != null && departureDate != null) {
                prepareCitySearchParameters(
                    departureStopover,
                    arrivalStopover,
                    Date(departureDate)
                )
            }
        } else if (flightStatusTab == 2) {
            val airline = getUiState().airline
            val flightNumber = getUiState().flightNumber
            val departureDate = getUiState().flightSearchDepartureDate

            if (!airline.isNullOrEmpty() && !flightNumber.isNullOrEmpty() && departureDate != null) {
                // The search button never asks to add a favorite, hence the fixed false.
                prepareFlightNumberSearchParameters(
                    resources,
                    airline,
                    flightNumber,
                    Date(departureDate),
                    false
                )
            }
        }
    }

    private suspend fun prepareCitySearchParameters(
        departureStopover: Stopover,
        arrivalStopover: Stopover,
        departureDate: Date
    ) {
        // The identifier may be null: stopovers are then not saved, while the search data is still
        // passed on with a null key.
        val userIdentifier = user.identifier
        saveStopovers(userIdentifier, departureStopover, arrivalStopover)
        var flightStatusSearchData = getLastSearch(user.identifier)
        // Merging into the previous search keeps the flight number fields of that search, so
        // switching tabs later can restore both forms from one stored record.
        if (flightStatusSearchData != null) {
            flightStatusSearchData = flightStatusSearchData.copy(
                isByFlightMode = false,
                originStopover = departureStopover,
                destinationStopover = arrivalStopover,
                citySearchDepartureDate = departureDate,
                dateSearch = Date()
            )
        } else {
            flightStatusSearchData =
                FlightStatusSearchData(
                    isByFlightMode = false,
                    originStopover = departureStopover,
                    destinationStopover = arrivalStopover,
                    citySearchDepartureDate = departureDate,
                    dateSearch = Date()
                )
        }
        // Saved before the network call, so the inputs persist even when the search itself fails.
        saveSearch(userIdentifier, flightStatusSearchData)

        // getDayRange turns the chosen date into the start and end strings that bound the search
        // to that day.
        val (startDate, endDate) = with(FlightStatusHelper) { departureDate.getDayRange(appDateFormatter) }
        val originCode = departureStopover.code
        // Each end is flagged as a city only when its type is CITY; any other type is sent as a
        // single location code.
        val isOriginCity = OriginDestinationType.CITY == departureStopover.type
        val destinationCode = arrivalStopover.code
        val isDestinationCity = OriginDestinationType.CITY == arrivalStopover.type

        // The final false is forwarded as isRoundTrip, so searches started here never ask for a
        // round trip.
        getFlightStatusListFromOriginDestination(
            startDate,
            endDate,
            originCode,
            isOriginCity,
            destinationCode,
            isDestinationCity,
            false
        )
    }

    private suspend fun prepareFlightNumberSearchParameters(
        resources: Resources,
        airline: String,
        flightNumber: String,
        departureDate: Date,
        addFavorite: Boolean
    ) {
        val userIdentifier = user.identifier
        // Mirrors the city path, but stopovers are not saved here and isByFlightMode is set to
        // true.
        var flightStatusSearchData = getLastSearch(user.identifier)
        if (flightStatusSearchData != null) {
            flightStatusSearchData = flightStatusSearchData.copy(
                isByFlightMode = true,
                airline = airline,
                flightNumber = flightNumber,
                flightSearchDepartureDate = departureDate,
                dateSearch = Date()
            )
        } else {
            flightStatusSearchData =
                FlightStatusSearchData(
                    isByFlightMode = true,
                    airline = airline,
                    flightNumber = flightNumber,
                    flightSearchDepartureDate = departureDate,
                    dateSearch = Date()
                )
        }

        saveSearch(userIdentifier, flightStatusSearchData)

        // The airline text from the form is mapped to a carrier code before the request; the saved
        // search keeps the unmapped text.
        val airlineCode = FlightStatusHelper.mapAirlineCode(resources, airline)

        getFlightStatusListFromFlightNumber(
            departureDate,
            airlineCode,
            flightNumber,
            addFavorite = addFavorite
        )
    }

    private fun setInitialData(defaultAirline: String): Job {
        // Uses the immediate main dispatcher so the stored values reach the state as early as the
        // main thread allows.
        return viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            val flightStatusSearchData = getLastSearch(user.identifier)
            // Both form dates always start at the current time; only the airline, flight number
            // and stopovers come from the last search.
            val todayDate = System.currentTimeMillis()

            setUiState(
                getUiState().copy(
                    airline = flightStatusSearchData?.airline ?: defaultAirline,
                    flightNumber = flightStatusSearchData?.flightNumber ?: "",
                    flightSearchDepartureDate = todayDate,
                    citySearchDepartureDate = todayDate,
                    departure = flightStatusSearchData?.originStopover,
                    arrival = flightStatusSearchData?.destinationStopover,
                )
            )
        }
    }

    private fun saveSearch(
        userIdentifier: String?,
        flightStatusSearchData: FlightStatusSearchData?
    ) {
        // A null search object is ignored, but a null user identifier is still passed to the
        // repository.
        flightStatusSearchData?.let { flightStatusPreferenceRepository.setSearchData(userIdentifier, it) }
    }

    private fun saveStopovers(
        userIdentifier: String?,
        departureStopover: Stopover,
        arrivalStopover: Stopover
    ) {
        // With no user identifier neither stopover is stored; the boolean marks the first as
        // departure and the second as arrival.
        userIdentifier?.let {
            flightStatusPreferenceRepository.saveStopover(
                it,
                departureStopover,
                true
            )
            flightStatusPreferenceRepository.saveStopover(
                it,
                arrivalStopover,
                false
            )
        }
    }

    private suspend fun getFlightStatusListFromFlightNumber(
        departureDate: Date,
        airline: String,
        flightNumber: String,
        addFavorite: Boolean,
    ) {
        try {
            // Loading is set before the request, so the screen shows progress until Success or
            // Error replaces it.
            setUiState(getUiState().copy(flightStatusDataState = FlightStatusDataState.Loading))
            val flightStatusIdentifier =
                FlightStatusIdentifier(
                    utcScheduledDepartureDateTime = departureDate.time,
                    marketingCarrierCode = airline,
                    marketingFlightNumber = flightNumber
                )
            // Exceptions from the fetch land in the catch below and become an Error state.
            val flightStatus =
                flightStatusRepository.fetchFlightStatuses(flightStatusIdentifier, addFavorite)

            setUiState(
                getUiState().copy(
                    refreshDate = flightStatus.first().refreshDate,
                    flightStatusDataState = FlightStatusDataState.Success(
                        FlightStatusData(
                            flightStatus.flattenLegs()
                        )
                    )
                )
            )
        } catch (exception: Exception) {
            handleError(exception)
        }
    }

    private suspend fun getFlightStatusListFromOriginDestination(
        startDate: String,
        endDate: String,
        originCode: String,
        isOriginCity: Boolean,
        destinationCode: String,
        isDestinationCity: Boolean,
        shouldRefresh: Boolean
    ) {
        try {
            setUiState(getUiState().copy(flightStatusDataState = FlightStatusDataState.Loading))
            // The two fixed carrier codes are sent as one comma-separated string, so the search
            // only covers those carriers.
            val marketingAirlineCodes = listOf("AF", "KL").joinToString(",")
            val flightStatus =
                flightStatusRepository.searchFlightStatuses(
                    startDate,
                    endDate,
                    originCode,
                    isOriginCity,
                    destinationCode,
                    isDestinationCity,
                    marketingAirlineCodes,
                    isRoundTrip = shouldRefresh
                )
            // Keeps only legs running from the requested origin to the requested destination,
            // matching by city or airport per the two flags.
            val flightStatusResultLegs =
                flightStatus.filterLegsBetween(originCode, isOriginCity, destinationCode, isDestinationCity)

            // When no leg matches, the state becomes Empty even though the request succeeded.
            if (flightStatusResultLegs.isEmpty())
                setUiState(getUiState().copy(flightStatusDataState = FlightStatusDataState.Empty))
            else
                setUiState(
                    getUiState().copy(
                        refreshDate = flightStatus.first().refreshDate,
                        flightStatusDataState = FlightStatusDataState.Success(
                            FlightStatusData(
                                flightStatusResultLegs
                            )
                        )
                    )
                )
        } catch (exception: Exception) {
            // Passes true so the Error state records that this failure came from the city search.
            handleError(exception, true)
        }
    }

    private suspend fun getLastSearch(userIdentifier: String?): FlightStatusSearchData? {
        // Any storage failure is treated as no previous search, so callers fall back to building a
        // fresh search object.
        return try {
            flightStatusPreferenceRepository.getSearchData(userIdentifier)
        } catch (e: Exception) {
            null
        }
    }

    fun trackScreenView() {
        flightStatusEventTracking.trackDestinationSearch()
    }

    fun trackScreenExit() {
        flightStatusEventTracking.trackTabDestination()
    }

    fun trackSearchResults(originAirportCode: String, destinationAirportCode: String, flightStatus: String) {
        flightStatusEventTracking.trackFlightSelected(originAirportCode, destinationAirportCode, flightStatus)
    }

    fun trackSearchClick() {
        flightStatusEventTracking.trackFlightNumberSearch()
    }

    fun trackFavoriteClick() {
        flightStatusEventTracking.trackTabFlightNumber()
    }

    fun trackFavoriteRemoved() {
        flightStatusEventTracking.trackDestinationSearchScreenView()
    }

    fun trackFlightNumbersSearch(
        originAirportCode: String,
        destinationAirportCode: String,
        flightNumbers: String
    ) {
        flightStatusEventTracking.trackFlightListScreenView(originAirportCode, destinationAirportCode, flightNumbers)
        flightStatusGTMEventTracking.trackFlightListPage()
    }

    fun trackDetailsClick() {
        flightStatusEventTracking.trackMyFlightsSearch()
    }

    fun trackShareClick() {
        flightStatusEventTracking.trackTabMyFlight()
    }

    fun trackToggle(isFullLeg: Boolean) {
        flightStatusEventTracking.trackFilterSearch(isFullLeg)
    }

    // Reloads the favorite flights while the loading state is shown
    fun refreshFavoriteFlights() {
        // Runs on the IO dispatcher, and the loading flag is set from there as well.
        viewModelScope.launch(Dispatchers.IO) {
            setLoading(true)
            try {
                flightStatusRepository.fetchFavorites(true)
            } catch (e: Exception) {
                // A failed refresh only ends the loading state
            }
            // Reached after both success and a swallowed failure, so loading always ends; an error
            // thrown outside the try would skip it.
            setLoading(false)
        }
    }

    fun setLoading(loading: Boolean) {
        isLoading.value = loading
    }

    /**
     * Shows a given result list without a request, and leaves refreshDate as it was.
     */
    fun setResults(resultList: List<FlightStatusResultLeg>) {
        setUiState(
            getUiState().copy(
                flightStatusDataState = FlightStatusDataState.Success(
                    FlightStatusData(resultList)
                )
            )
        )
    }

    fun setFlightStatus(airline: String?, flightNumber: String?, date: Long) {
        viewModelScope.launch {
            // Ends the coroutine without touching the state when either text check fails or the
            // date is 0, for example setFlightStatus("XX", "", 123L) changes nothing.
            if (!airline.isNotNullOrEmpty() ||
                !flightNumber.isNotNullOrEmpty() ||
                date == 0L
            ) {
                return@launch
            }
            try {
                setUiState(getUiState().copy(flightStatusDataState = FlightStatusDataState.Loading))
                // Takes only the first emission of the observed flow, so later updates to this
                // flight are not followed.
                val flightStatus =
                    flightStatusRepository.observeFlightStatus(date, airline, flightNumber)
                        .first()

                // A null first status sets the Empty state.
                if (flightStatus != null) {
                    setUiState(
                        getUiState().copy(
                            refreshDate = flightStatus.refreshDate,
                            flightStatusDataState = FlightStatusDataState.Success(
                                FlightStatusData(listOf(flightStatus).flattenLegs())
                            )
                        )
                    )
                } else {
                    setUiState(getUiState().copy(flightStatusDataState = FlightStatusDataState.Empty))
                }
            } catch (exception: Exception) {
                handleError(exception)
            }
        }
    }

    fun setUiState(flightStatusUiState: FlightStatusUIState) {
        uiState.value = flightStatusUiState
    }

    /**
     * Reads the old departure first; for departure A and arrival B the result is departure B and
     * arrival A.
     */
    fun swapStopovers() {
        val oldDeparture = getUiState().departure
        setUiState(getUiState().copy(departure = getUiState().arrival, arrival = oldDeparture))
    }

    fun trackSearchScreen() {
        flightStatusGTMEventTracking.trackLandingOverlay()
    }

    fun trackResultsScreen() {
        flightStatusGTMEventTracking.trackCitySearchPage()
    }

    fun trackTab(index: Int) {
        flightStatusGTMEventTracking.trackDatePickerOverlay(index)
    }

    fun trackFilterClick() {
        flightStatusGTMEventTracking.trackMyFlightsPage()
    }

    fun trackFilterApply() {
        flightStatusGTMEventTracking.trackFlightNumberPage()
    }

    fun clearSelection() {
        (getUiState().flightStatusDataState as? FlightStatusDataState.Success)?.flightStatusData?.flightStatusResultList =
            emptyList()
    }

    /**
     * Tab 1 clears the city inputs, tab 2 clears the airline, flight number and date, and any
     * other index only sets Empty.
     */
    fun setEmptyState(flightStatusTab: Int) {
        setUiState(
            when (flightStatusTab) {
                1 -> getUiState().copy(
                    citySearchDepartureDate = null,
                    departure = null,
                    arrival = null,
                    flightStatusDataState = FlightStatusDataState.Empty
                )

                2 -> getUiState().copy(
                    airline = "",
                    flightNumber = "",
                    flightSearchDepartureDate = null,
                    flightStatusDataState = FlightStatusDataState.Empty
                )

                else -> getUiState().copy(flightStatusDataState = FlightStatusDataState.Empty)
            }
        )
    }

    fun deleteFavoriteFlight(fsFavorite: FSFavorite) {
        // The state is not changed here; the favorites collector started in init receives any
        // resulting change.
        viewModelScope.launch {
            flightStatusRepository.removeFavorite(fsFavorite)
        }
    }

    fun getDateFormatter() = appDateFormatter

    fun getUser() = user

    fun isLoading(): Boolean = isLoading.value

    /**
     * Returns an empty list unless the data state is Success, and passes each leg's index so each
     * card gets that leg's position.
     */
    fun getFlightInformationCards(context: Context): List<FlightInformationCardData> {
        return (getUiState().flightStatusDataState as? FlightStatusDataState.Success)
            ?.flightStatusData?.flightStatusResultList?.map { legResult ->
                legResult.flightStatus.buildCardData(
                context = context,
                appDateFormatter = appDateFormatter,
                index = legResult.legIndex
            ) } ?: emptyList()
    }

    fun getUiState() = uiState.value

    /**
     * Stores the error first, then reads it back from the state to classify it for tracking.
     */
    fun handleError(exception: Exception, shouldRefreshFavorites: Boolean = false) {
        setUiState(
            getUiState().copy(
                flightStatusDataState = FlightStatusDataState.Error(
                    exception,
                    shouldRefreshFavorites
                )
            )
        )
        val flightStatusError = getUiState().flightStatusDataState as FlightStatusDataState.Error
        (flightStatusError.exception as? TravelApiException)?.let { apiException ->
            when (apiException.httpErrorCode) {
                // HTTP 403 and 404 from the travel API count as functional errors; any other code,
                // for example 500, and any non-API exception are tracked as technical errors
                // carrying the exception.
                404, 403 -> trackError(flightStatusError.isCitySearch, ErrorEvent.Functional)
                else -> trackError(
                    flightStatusError.isCitySearch,
                    ErrorEvent.Technical(flightStatusError.exception)
                )
            }
        } ?: trackError(
            flightStatusError.isCitySearch,
            ErrorEvent.Technical(flightStatusError.exception)
        )
    }

    fun trackError(userInitiated: Boolean, errorEvent: ErrorEvent?) {
        flightStatusEventTracking.trackFilterSearchError(userInitiated, errorEvent)
    }
}
