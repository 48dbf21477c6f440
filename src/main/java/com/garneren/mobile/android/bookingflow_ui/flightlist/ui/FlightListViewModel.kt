package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightInformation
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightListNotification
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightListSortingType
import com.garneren.mobile.android.booking.feature.model.flightlist.LowestFareDateInformation
import com.garneren.mobile.android.booking.feature.model.flightlist.LowestFareItem
import com.garneren.mobile.android.booking.feature.model.flightlist.state.FlightListSummaryState
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerDataForBirthDateSelection
import com.garneren.mobile.android.booking.feature.model.search.Customer
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.booking.feature.state.DataState
import com.garneren.mobile.android.booking.feature.suggestedsearch.ISuggestedSearchComponent
import com.garneren.mobile.android.bookingflow_ui.analytics.BookingFlowEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.FlightListEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.taggings.FlightListGTMEventTracking
import com.garneren.mobile.android.bookingflow_ui.common.extension.toLowestFareOffersRequest
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightListCardButtonType
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightListParameters
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.state.FlightListState
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventProperty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventType
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.inspire.IInspireRepository
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.garneren.mobile.android.travelapi.offers.OffersComponent
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.request.AvailableOffersRequest
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.AvailableOffersLinkData
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.AvailableOffersResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.lowest_fare_offers.response.LowestFareOffersResponse
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

/**
 * View model of one flight list page (one connection of the search): it searches the available
 * offers of its connection through the [OffersComponent], keeps them in the booking flow state and
 * maps that state to what the flight list screen shows (the list, the lowest-fare ribbon, the
 * summary of the flights chosen before, the stopovers, the sorting and the customer).
 *
 * Written from its callers (the flight list screen and nav host, and the collectors and flows of
 * this package that are its pieces).
 */
@Suppress("LongParameterList", "TooManyFunctions")
class FlightListViewModel internal constructor(
    val flightListParameters: FlightListParameters,
    internal val bookingFlowRepository: IBookingFlowFeatureRepository,
    private val optimizelyRepository: IOptimizelyRepository,
    private val offersComponent: OffersComponent,
    private val bookingFlowEventTracking: BookingFlowEventTracking,
    internal val suggestedSearchComponent: ISuggestedSearchComponent,
    private val inspireRepository: IInspireRepository,
    private val flightListEventTracking: FlightListEventTracking,
    private val flightListGTMEventTracking: FlightListGTMEventTracking,
    private val dispatcherProvider: DispatcherProvider,
    internal val appDateFormatter: AppDateFormatter,
    internal val stringProvider: StringProvider,
) : ViewModel() {

    private val connectionIndex: Int get() = flightListParameters.connectionIndex

    // The repository the lowest-fare pieces write to.
    internal val repository: IBookingFlowFeatureRepository get() = bookingFlowRepository

    // The ribbon page the lowest fares are asked for: this page's connection.
    internal val pageState = PageState(connectionIndex)

    /** The page whose lowest fares are shown. */
    internal class PageState(val selectedPage: Int)

    internal val flightListStateFlow = MutableStateFlow<FlightListState>(FlightListState.Loading)
    val flightListState: StateFlow<FlightListState> = flightListStateFlow.asStateFlow()

    internal val stopoverFlow = MutableStateFlow<Pair<Stopover?, Stopover?>?>(null)
    val stopovers: StateFlow<Pair<Stopover?, Stopover?>?> = stopoverFlow.asStateFlow()

    internal val lowestFareItemsStateFlow = MutableStateFlow<List<LowestFareItem>>(emptyList())
    val lowestFares: StateFlow<List<LowestFareItem>> = lowestFareItemsStateFlow.asStateFlow()

    internal val filterCodeFlow = MutableStateFlow<String?>(null)
    internal val sortingFlow =
        MutableStateFlow(FlightListSortingType.getDefault() to "")
    val sortingState: StateFlow<Pair<FlightListSortingType, String>> = sortingFlow.asStateFlow()

    // The sortings the sorting sheet offers (the first page offers them all).
    internal val sortingOptions = MutableStateFlow<List<FlightListSortingType>>(emptyList())

    internal val customerFlow = MutableStateFlow<Customer>(Customer.NotLoggedIn())
    val customer: StateFlow<Customer> = customerFlow.asStateFlow()

    internal val rewardFlowFlow = MutableStateFlow(false)
    val brandedFaresFlag: StateFlow<Boolean> = rewardFlowFlow.asStateFlow()

    internal val summaryStateMutableLiveData = MutableStateFlow<FlightListSummaryState?>(null)
    val summaryState: StateFlow<FlightListSummaryState?> = summaryStateMutableLiveData.asStateFlow()

    internal val passengerDataCollector = MutableStateFlow<List<PassengerDataForBirthDateSelection>?>(null)
    val passengersForBirthDate: StateFlow<List<PassengerDataForBirthDateSelection>?> =
        passengerDataCollector.asStateFlow()

    private val externalBookingUrlFlow = MutableStateFlow<String?>(null)
    val externalBookingUrl: StateFlow<String?> = externalBookingUrlFlow.asStateFlow()

    private val smartBookingUrlFlow = MutableStateFlow<String?>(null)
    val smartBookingUrl: StateFlow<String?> = smartBookingUrlFlow.asStateFlow()

    // The cabin code a new list is being searched for; while the filter holds it the list shows
    // Loading.
    internal var lastCabinClassCode: String? = null

    internal val storedNotifications = mutableListOf<FlightListNotification>()
    internal val notifications: List<FlightListNotification> get() = storedNotifications.toList()

    init {
        observeBookingFlowState()
        searchAvailableOffers()
    }

    private fun observeBookingFlowState() {
        val states = bookingFlowRepository.observeBookingFlowState()
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            FilterMappingFlow(states).distinctUntilChanged().collect(FilterSelectionCollector(this@FlightListViewModel))
        }
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            val transform = CodeAndStateTransform()
            combine(states, filterCodeFlow) { state, code -> transform(state, code.orEmpty()) }
                .collect(FlightListStateCollector(this@FlightListViewModel, connectionIndex))
        }
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            CustomerMappingFlow(states).distinctUntilChanged().collect(CustomerCollector(this@FlightListViewModel))
        }
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            LowestFareItemsMapFlow(states, this@FlightListViewModel).collect(LowestFareItemsCollector(this@FlightListViewModel))
        }
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            PassengerDataListFlow(states).distinctUntilChanged().collect(PassengerDataCollector(this@FlightListViewModel))
        }
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            StoredNotificationListFlow(states).distinctUntilChanged()
                .collect(StoredNotificationCollector<List<*>>(this@FlightListViewModel))
        }
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            FlightListSummaryMapFlow(FlightListSummaryFilterFlow(states, this@FlightListViewModel), this@FlightListViewModel)
                .collect {}
        }
    }

    /**
     * Searches the offers of this page's connection once, from the booking flow state as it stands,
     * then asks the lowest fares around its date.
     */
    private fun searchAvailableOffers() {
        FlightListSortingTask(connectionIndex, this).run()
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            val states = bookingFlowRepository.observeBookingFlowState().take(1)
            AvailableOffersMapFlow(AvailableOffersFilterFlow(states, this@FlightListViewModel), this@FlightListViewModel).collect()
            LowestFareMapFlow(states, this@FlightListViewModel)
                .collect { handleLowestFareInformation(it, "") }
        }
    }

    /** Searches the available offers of the request. */
    internal suspend fun fetchAvailableOffers(request: AvailableOffersRequest): AvailableOffersResponse =
        offersComponent.getAvailableOffers(request)

    /** Searches the available offers behind a link (the next connection's, or a lowest-fare tab's). */
    internal suspend fun fetchAvailableOffersByParams(
        url: String,
        searchDate: String? = null,
        cabinSearchCode: String,
    ): AvailableOffersResponse =
        offersComponent.getAvailableOffers(url = url, departureDate = searchDate, commercialCabin = cabinSearchCode)

    /** Asks the lowest fares of the whole search (first page) in the searched cabin. */
    internal suspend fun fetchLowestFareOffers(
        state: BookingFlowState,
        lowestFareDateInformation: LowestFareDateInformation,
        defaultLowestFareDateInformation: LowestFareDateInformation?,
        origin: String,
    ): LowestFareOffersResponse =
        offersComponent.getLowestFareOffers(
            state.toLowestFareOffersRequest(lowestFareDateInformation, defaultLowestFareDateInformation, state.selectedCabinClassCode)
        )

    /** Asks the lowest fares of a later connection through the link the previous one gave. */
    internal suspend fun fetchLowestFareOffersForConnection(
        link: String,
        dateInterval: String,
        origin: String,
    ): LowestFareOffersResponse =
        offersComponent.getLowestFareOffers(url = link, dateInterval = dateInterval)

    /** Marks the tabs of the asked dates as loading and loads their lowest fares. */
    internal suspend fun handleLowestFareInformation(lowestFareDateInformation: LowestFareDateInformation, origin: String) {
        bookingFlowRepository.setLowestFareDate(connectionIndex, lowestFareDateInformation)
        val state = bookingFlowRepository.fetchBookingFlowState()
        LowestFareInfoCollector(this, state, connectionIndex).invoke(lowestFareDateInformation, origin)
    }

    internal fun addNotification(notification: FlightListNotification) {
        if (storedNotifications.none { it.type == notification.type }) storedNotifications.add(notification)
    }

    /** The screen asks a search again after the offers call answered with a link to retry. */
    fun retrySearch(availableOffersLinkData: AvailableOffersLinkData?) {
        resetListState()
        searchAvailableOffers()
    }

    /** Clears the list of this connection before another date is searched. */
    fun resetListState() {
        flightListStateFlow.value = FlightListState.Loading
        bookingFlowRepository.setAvailableOffersState(connectionIndex, DataState.Loading)
    }

    fun selectLowestFareTab(tab: LowestFareItem.LowestFareTab) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            flightListEventTracking.trackDateChange(tab.date, bookingFlowRepository.fetchBookingFlowState(), connectionIndex)
        }
    }

    /** Searches the flights of this connection on another date. */
    fun searchFlightsForDate(date: LocalDate) {
        bookingFlowRepository.setDepartureDate(connectionIndex, date)
        searchAvailableOffers()
    }

    /** Loads the lowest fares of the dates before or after the ribbon's. */
    fun loadMoreDates(tab: LowestFareItem.LoadMoreDatesTab) {
        val information = LowestFareDateInformation(
            connectionIndex = connectionIndex,
            middleDate = tab.minimumDate,
            lowerBound = tab.minimumDate,
            upperBound = tab.maximumDate,
            type = if (tab is LowestFareItem.LoadMoreDatesTab.Before) {
                LowestFareDateInformation.Type.PREPEND
            } else {
                LowestFareDateInformation.Type.APPEND
            },
        )
        viewModelScope.launch(dispatcherProvider.ioDispatcher) { handleLowestFareInformation(information, "") }
    }

    /** Keeps the chosen flight as this connection's flight and saves the search as a recent one. */
    fun selectFlight(flightInformation: FlightInformation, eventPlace: String? = null) {
        bookingFlowRepository.updateFlightInformation(connectionIndex, flightInformation)
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            val state = bookingFlowRepository.fetchBookingFlowState()
            state.userInputConnections.getOrNull(0)?.takeIf { connectionIndex == 0 }?.let {
                runCatching { SuggestedSearchUpdater(state, it, this@FlightListViewModel).update() }
            }
        }
    }

    /** Keeps the flight whose details the details sheet shows. */
    fun setFlightDetails(flightInformation: FlightInformation) {
        bookingFlowRepository.selectFlight(flightInformation)
    }

    fun updatePassengersBirthDate(passengers: List<PassengerDataForBirthDateSelection>?) {
        bookingFlowRepository.setBirthDateSelections(passengers.orEmpty())
    }

    fun onSelectSortingType(sortingType: FlightListSortingType) {
        bookingFlowRepository.setSortingType(sortingType)
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            flightListEventTracking.trackSortClick(bookingFlowRepository.fetchBookingFlowState(), connectionIndex)
        }
    }

    /** Sets (or, without a link, clears) the external booking link the dialog offers. */
    fun updateExternalBookingUrl(url: String? = null) {
        externalBookingUrlFlow.value = url
    }

    fun onBundleBrandedFareInfoSheetDismissed() {
        smartBookingUrlFlow.value = null
    }

    fun trackScreenView() {
        flightListGTMEventTracking.trackPageView(connectionIndex)
    }

    fun trackFlightSelection() {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            bookingFlowEventTracking.trackFlightSelected(bookingFlowRepository.fetchBookingFlowState(), connectionIndex)
        }
    }

    fun trackCo2InfoClicked() {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            bookingFlowEventTracking.trackCo2EmissionsDetails(bookingFlowRepository.fetchBookingFlowState())
        }
    }

    fun trackSheetInteraction(currentJourney: Int, selectorName: String, markAsComparable: Boolean = false) {
        flightListGTMEventTracking.trackOverlay(currentJourney, selectorName, markAsComparable)
    }

    fun trackDialogDisplayed(selectorName: String) {
        flightListGTMEventTracking.trackPopUpOverlay(connectionIndex, selectorName)
    }

    fun trackCardButtonClick(buttonType: FlightListCardButtonType) = trackOptimizelyEvent(buttonType)

    fun trackOptimizelyEvent(buttonType: FlightListCardButtonType) {
        optimizelyRepository.trackEvent(
            OptimizelyEventType.EBT_FLIGHT_LIST_DETAILS_BUTTON_CONVERSION,
            mapOf(OptimizelyEventProperty.BUTTON to buttonType.label),
        )
    }
}
