/*
 * Drives a booking details screen with tabs, built from the shared booking flow state in the
 * repository. On construction the view model picks a tab layout from the entry point: one tab per
 * connection for TIME_TO_THINK and PAX_DETAILS, or one tab per cabin class of a single flight for
 * FLIGHT_LIST. It publishes those tabs and only then starts combining the flight-details and
 * ticket-condition flows into the booking details state. When a tab is selected, getFlightDetails
 * resolves a BookingDetailSharedData for it and starts the detail loads in their own coroutines.
 * Failures in setup end as BookingDetailsState.Error, and failures in tab resolution end as
 * FlightDetailsState.Error.
 */
package com.garneren.mobile.android.bookingflow_ui.bookingdetails.ui

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightInformation
import com.garneren.mobile.android.booking.feature.model.flightlist.extension.findConnectionProduct
import com.garneren.mobile.android.booking.feature.entity.passengerfields.PaxDetailsData
import com.garneren.mobile.android.booking.feature.state.DataState
import com.garneren.mobile.android.bookingflow_ui.analytics.BookingFlowEventTracking
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.BookingDetailSharedData
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint
import com.garneren.mobile.android.bookingflow_ui.common.extension.getUpsellFlightProduct
import com.garneren.mobile.android.bookingflow_ui.timetothink.extension.getRouteLabel
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.common.util.extension.toSingleEvent
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventType
import com.garneren.mobile.android.common.util.optimizely.OptimizelyFlag
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.order.extensions.getFlightProduct
import com.garneren.mobile.android.travelapi.inspire.entity.Flight
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.AvailableOffersResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.ItineraryAvailableCabinClass
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Segment
import com.garneren.mobile.android.travelapi.offers.model.offers.flight_details.FlightDetails
import com.garneren.mobile.android.travelapi.offers.model.ticket_conditions.TicketConditionsResponse
import com.garneren.mobile.android.travelapi.order.util.getTicketConditionsUrl
import com.garneren.mobile.android.ui.base.compose.components.booking.models.BookingDetailTabInformation
import com.garneren.mobile.android.ui.base.compose.components.booking.state.BookingDetailsState
import com.garneren.mobile.android.ui.base.compose.components.flightdetails.model.FlightDetailsState
import com.garneren.mobile.android.ui.base.compose.components.ticketconditions.TicketConditionState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * The entry point is fixed per instance and steers both tab building in initData and data
 * resolution in getFlightDetails. Only FLIGHT_LIST, TIME_TO_THINK and PAX_DETAILS are handled; any
 * other value ends in an Error state.
 */
@Suppress("LargeClass")
class BookingDetailsViewModel(
    internal val entryPoint: EntryPoint,
    internal val stringProvider: StringProvider,
    internal val appDateFormatter: AppDateFormatter,
    internal val bookingFlowFeatureRepository: IBookingFlowFeatureRepository,
    internal val bookingFlowEventTracking: BookingFlowEventTracking,
    private val optimizelyRepository: IOptimizelyRepository,
    private val dispatcher: DispatcherProvider
) : ViewModel() {
    // region Flows and State
    internal val flightDetailsStateFlow = MutableStateFlow<FlightDetailsState>(FlightDetailsState.Loading)
    /**
     * This flow is combined with flightDetailsStateFlow in listenAndCollectFlows. In this class,
     * only getFlightDetails for TIME_TO_THINK and PAX_DETAILS launches loadTicketConditions.
     */
    internal val ticketConditionStateFlow = MutableStateFlow<TicketConditionState>(TicketConditionState.Loading)

    /**
     * This is the writable source behind the read-only tabInformation. It stays empty until
     * initData builds the tabs, and it stays empty if setup fails.
     */
    internal val tabInformationFlow = MutableStateFlow<List<BookingDetailTabInformation>>(emptyList())
    val tabInformation: StateFlow<List<BookingDetailTabInformation>> = tabInformationFlow

    /**
     * This starts as Loading. Error is emitted into it directly by init, by initData and by the
     * catch of the combined flow.
     */
    internal val bookingDetailsStateFlow = MutableStateFlow<BookingDetailsState>(BookingDetailsState.Loading)
    val bookingDetailsState: StateFlow<BookingDetailsState> = bookingDetailsStateFlow

    private val loadingFlow = MutableStateFlow(false)
    private val loading: LiveData<Boolean> = loadingFlow.asLiveData().toSingleEvent()

    // endregion

    // region Caches
    internal val flightDetailsCache = mutableMapOf<String, FlightDetails>()
    internal val ticketConditionsCache = mutableMapOf<String, TicketConditionsResponse>()
    // endregion

    // region Other Properties
    private val flightInformation = mutableStateOf<List<FlightInformation>?>(null)
    /**
     * Only the FLIGHT_LIST branch of initData fills this, with the result of getAmenities. It
     * stays empty for the other entry points or when a lookup fails.
     */
    internal var flights: List<Flight> = emptyList()

    /**
     * The variation is fetched on first access and reused afterwards. ORIGINAL is passed together
     * with the flag.
     */
    internal val inspirationalContentVariant by lazy {
        optimizelyRepository.getVariation(
            OptimizelyFlag.SALES_INSPIRATIONAL_CONTENT_FLIGHT_DETAILS,
            OptimizelyVariationType.ORIGINAL
        )
    }
    // endregion

    init {
        // Only the exception for an unknown entry point can reach this catch, because initData
        // just launches a coroutine that handles its own errors.
        try {
            when (entryPoint) {
                EntryPoint.FLIGHT_LIST,
                EntryPoint.TIME_TO_THINK,
                EntryPoint.PAX_DETAILS -> {
                    // initData returns once its coroutine is launched. With the main immediate
                    // dispatcher, that coroutine may run at once up to its first suspension when
                    // already on the main thread.
                    initData(entryPoint)
                }
                else -> throw IllegalArgumentException("Unhandled entry point: $entryPoint")
            }
        } catch (e: Exception) {
            // Emitting is a suspending call and init cannot suspend, so the Error state is sent
            // from a coroutine.
            viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
                bookingDetailsStateFlow.emit(BookingDetailsState.Error)
            }
        }
    }

    // Resolves a ticket number per segment, then loads the matching flights
    private suspend fun getAmenities(segments: List<Segment>): List<Flight> {
        // Any exception from a ticket lookup or from the flight fetch discards everything and
        // returns an empty list. A single failing segment therefore empties the whole result.
        return try {
            // Segments are resolved one after another in list order. mapNotNull drops segments
            // with missing data and any lookup that yields null.
            val ticketNumbers = segments.mapNotNull { segment ->
                val departureDateTime = segment.departureDateTime
                val airCode = segment.marketingFlight?.carrier?.code
                val fltNumber = segment.marketingFlight?.number
                // Departure time, carrier code and flight number are required, while origin and
                // destination may be null. Example: of three segments, if the second lacks a
                // flight number, only two lookups run.
                if (departureDateTime != null && airCode != null && fltNumber != null) {
                    val originCode = segment.origin?.code
                    val destinationCode = segment.destination?.code
                    bookingFlowFeatureRepository.fetchTicketNumber(
                        departureDateTime = departureDateTime,
                        airlineCode = airCode,
                        flightNumber = fltNumber,
                        origin = originCode,
                        destination = destinationCode
                    )
                } else {
                    null
                }
            }

            // This runs even when no ticket number was found.
            val flights = bookingFlowFeatureRepository.fetchFlights(ticketNumbers)

            // A null result from the repository becomes an empty list.
            flights.orEmpty()
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * The first call triggers the lazy variation lookup, and later calls reuse its value.
     */
    private fun getInspirationalContent() = inspirationalContentVariant

    /**
     * This runs once from init. It reads the booking flow state, stores the flights to show,
     * builds tabs for the entry point, publishes them and only then calls listenAndCollectFlows.
     * Any exception, including the ones thrown for missing data, becomes BookingDetailsState.Error
     * and skips collection.
     */
    private fun initData(entryPoint: EntryPoint) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            try {
                val bookingFlowState = bookingFlowFeatureRepository.fetchBookingFlowState()
                // TIME_TO_THINK and PAX_DETAILS take every connection in connectionStateMap that
                // has flight information, in the map's value order. FLIGHT_LIST takes only the
                // single flight chosen for sharing or viewing, or nothing when it is null.
                flightInformation.value = when (entryPoint) {
                    EntryPoint.TIME_TO_THINK,
                    EntryPoint.PAX_DETAILS -> {
                        val connectionList = mutableListOf<FlightInformation>()
                        bookingFlowState.connectionStateMap.values.forEach {
                            it.flightInformation?.let { flightInformation ->
                                connectionList.add(flightInformation)
                            }
                        }
                        connectionList
                    }
                    EntryPoint.FLIGHT_LIST -> listOfNotNull(bookingFlowState.flightToShareOrViewDetails)
                    else -> throw IllegalArgumentException("Unhandled entry point: $entryPoint")
                }

                val tabList = when (entryPoint) {
                    EntryPoint.TIME_TO_THINK,
                    EntryPoint.PAX_DETAILS -> {
                        // Each connection gets one tab. tabIndex is its position in the list, and
                        // connectionIndex keeps the connection's own index for getFlightDetails.
                        // Example: connections 0 and 1 give tabs 0 and 1, labelled by route. An
                        // empty list throws.
                        flightInformation.value?.takeIf {
                            it.isNotEmpty()
                        }?.mapIndexed { index, information ->
                            BookingDetailTabInformation(
                                tabIndex = index,
                                label = information.connection.getRouteLabel(),
                                connectionIndex = information.connectionIndex
                            )
                        } ?: throw IllegalArgumentException("No flights information found for $entryPoint")
                    }
                    // Each cabin class of the first flight gets one tab. The offers for its
                    // connection must be a Success, and cabins are read at the connection's index.
                    // Missing offers or cabins give an empty tab list; only a missing flight
                    // throws.
                    EntryPoint.FLIGHT_LIST -> {
                        val itinerariesList: MutableList<ItineraryAvailableCabinClass> = (
                            flightInformation.value?.takeIf { information ->
                                information.isNotEmpty()
                            }?.firstOrNull()?.let { information ->
                                (
                                    bookingFlowState.connectionStateMap[information.connectionIndex]
                                        ?.availableOffers as? DataState.Success<AvailableOffersResponse>
                                    )?.data?.availableCommercialCabinsPerConnection
                                    ?.getOrNull(information.connectionIndex)
                                    ?.map {
                                        // Each copy keeps only the label and code of the source
                                        // cabin.
                                        ItineraryAvailableCabinClass(
                                            label = it.label,
                                            code = it.code
                                        )
                                    }
                                    .orEmpty()
                            } ?: throw IllegalArgumentException(
                                "No flight information found for $entryPoint"
                            )
                            ).toMutableList()

                        // The amenity lookups finish before tabs are emitted, so publishing waits
                        // for them. Their failures leave flights empty without stopping the tabs.
                        flights = getAmenities(
                            segments = flightInformation.value
                                ?.firstOrNull()
                                ?.connection
                                ?.segments
                                .orEmpty()
                        )

                        // Cabins missing a code or a label are dropped before indexing, so tab
                        // indexes stay consecutive. Example: A, B without a label, then C give tab
                        // 0 for A and tab 1 for C.
                        itinerariesList
                            .filter { itinerary ->
                                itinerary.code.isNotNullOrEmpty() && itinerary.label
                                    .isNotNullOrEmpty()
                            }
                            .mapIndexed { index, itinerary ->
                                BookingDetailTabInformation(
                                    tabIndex = index,
                                    label = itinerary.label.orDash(),
                                    cabinCode = itinerary.code
                                )
                            }
                    }
                    else -> {
                        throw IllegalArgumentException("Unhandled entry point: $entryPoint")
                    }
                }

                // Tabs go out before collection starts, so the combined state is never collected
                // while the tab list is still empty.
                tabInformationFlow.emit(tabList)
                listenAndCollectFlows()
            } catch (e: Exception) {
               bookingDetailsStateFlow.emit(BookingDetailsState.Error)
            }
        }
    }

    /**
     * Every change in either flow reruns combineBookingDetailsState and hands the result to a new
     * BookingDetailsStateCollector for this view model. collect() without an action just keeps the
     * pipeline alive for the view model scope. After an exception, Error is emitted and combining
     * stops for good.
     */
    private fun listenAndCollectFlows() {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            combine(
                flightDetailsStateFlow,
                ticketConditionStateFlow
            ) { flightDetailsState, ticketConditionState ->
                BookingDetailsStateCollector(this@BookingDetailsViewModel)(
                    combineBookingDetailsState(flightDetailsState, ticketConditionState)
                )
            }.catch {
                bookingDetailsStateFlow.emit(BookingDetailsState.Error)
            }.collect()
        }
    }

    /**
     * This is called for a selected tab. It resolves shared data for the entry point, then
     * launches the loads as separate coroutines without waiting for them. Only failures during
     * resolution are caught here, and they go to flightDetailsStateFlow. Exceptions inside the
     * launched loads are outside this try.
     */
    fun getFlightDetails(tabInformation: BookingDetailTabInformation) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            try {
                val bookingFlowState = bookingFlowFeatureRepository.fetchBookingFlowState()

                var sharedData: BookingDetailSharedData? = null
                when (entryPoint) {
                    EntryPoint.FLIGHT_LIST -> {
                        // Among all flight products of the first flight, this finds the connection
                        // product whose cabin code equals the tab's cabinCode; no match throws. A
                        // missing "flightDetails" link leaves flightDetailLink null, and no ticket
                        // conditions link is set. An empty flight list leaves sharedData null.
                        sharedData = flightInformation.value
                            ?.takeIf { it.isNotEmpty() }
                            ?.firstOrNull()
                            ?.let { connection ->
                                val product = connection.allFlightProducts
                                    .mapNotNull {
                                        it.findConnectionProduct(connection.connectionIndex)
                                    }.firstOrNull {
                                        it.commercialCabinCode
                                            .equals(tabInformation.cabinCode)
                                    } ?: throw IllegalArgumentException(
                                        "No information found for connection ${connection.connectionIndex}"
                                    )

                                val link = product.links["flightDetails"]

                                BookingDetailSharedData(
                                    connectionIndex = connection.connectionIndex,
                                    flightDetailLink = link?.href,
                                    commercialCabinCode = product.commercialCabinCode,
                                    commercialCabinLabel = product.commercialCabinLabel
                                )
                            }
                    }
                    EntryPoint.TIME_TO_THINK -> {
                        // The tab's connectionIndex, or 0 when absent, selects a connection of the
                        // upsell product. A missing product or index leaves sharedData null, which
                        // throws below.
                        val index = tabInformation.connectionIndex ?: 0
                        val upsellFlightProduct = bookingFlowState.getUpsellFlightProduct()

                        upsellFlightProduct?.let { flightProduct ->
                            flightProduct.connections.getOrNull(index)?.let { connection ->
                                sharedData = BookingDetailSharedData(
                                    connectionIndex = index,
                                    flightDetailLink =
                                        connection.flightDetailsLink?.href,
                                    commercialCabinLabel =
                                        connection.commercialCabinLabel,
                                    commercialCabinCode =
                                        connection.commercialCabin,
                                    ticketConditionsLink =
                                        flightProduct.links?.ticketConditions?.href
                                )
                            }
                        }
                    }
                    EntryPoint.PAX_DETAILS -> {
                        // This reads the flow state a second time and takes the reservation from a
                        // successful passenger fields call. Only the ticket conditions link and
                        // the itinerary are supplied, and sharedData is set even when the
                        // reservation is missing.
                        val index = tabInformation.connectionIndex ?: 0
                        val bookingDetailsState = bookingFlowFeatureRepository.fetchBookingFlowState()
                        val bookingDetails =
                            (bookingDetailsState.passengerFieldsCallState as? DataState.Success<PaxDetailsData>)
                                ?.data
                                ?.postOrderResponse
                                ?.order
                                ?.getFlightProduct()
                                ?.reservation

                        sharedData = BookingDetailSharedData(
                            connectionIndex = index,
                            flightDetailLink = null,
                            commercialCabinLabel = null,
                            commercialCabinCode = null,
                            ticketConditionsLink = bookingDetails?.itinerary
                                ?.links
                                ?.getTicketConditionsUrl(),
                            itineraryDetails = bookingDetails?.itinerary
                        )
                    }
                    else -> throw IllegalArgumentException(
                        "Unhandled entry point: $entryPoint"
                    )
                }

                // A null result from FLIGHT_LIST or TIME_TO_THINK turns into
                // FlightDetailsState.Error here.
                val flightDetailsData = sharedData
                    ?: throw Exception("No flight information found for $entryPoint in getFlightDetails")

                // Separate coroutines let the details and ticket conditions load concurrently from
                // the same shared data.
                viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
                    loadFlightDetails(
                        data = flightDetailsData,
                        tabInformation = tabInformation
                    )
                }

                // Only these two entry points load ticket conditions, using the flow state read at
                // the start of this call.
                if (listOf(EntryPoint.TIME_TO_THINK, EntryPoint.PAX_DETAILS).contains(entryPoint)) {
                    viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
                        loadTicketConditions(
                            data = flightDetailsData,
                            state = bookingFlowState
                        )
                    }
                }
            } catch (e: Throwable) {
                flightDetailsStateFlow.emit(FlightDetailsState.Error)
            }
        }
    }

    /**
     * The logger runs on the IO dispatcher with the passed entry point. That value may be null and
     * can differ from the one given to the constructor.
     */
    fun logLandOnFlightDetailsScreen(entryPoint: EntryPoint?) {
        viewModelScope.launch(dispatcher.ioDispatcher) {
            FlightDetailsScreenLogger(entryPoint, this@BookingDetailsViewModel)(this)
        }
    }

    /**
     * The event is sent directly on the caller's thread, not from a coroutine.
     */
    fun trackInspirationClick() {
        optimizelyRepository.trackEvent(OptimizelyEventType.TEMP_FLIGHT_DETAILS_INSPIRATION_CLICK)
    }
}
