/*
 * Builds the booking-details screen state for the current checkout order. At creation it reads the
 * repository's order, publishes one tab per itinerary connection, and starts merging the
 * flight-details and ticket-conditions flows into a single bookingDetails state. Each
 * getFlightDetails call resets both flows to Loading, emits the chosen connection's timeline, then
 * launches a ticket-conditions load that reuses conditions stored in the repository or fetches and
 * stores them. A new selection cancels the ticket-conditions job recorded by the previous call.
 */
package com.tornetec.android.totoro.checkout.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.extension.findFirstConditionText
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.extension.getConditionsMessageId
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.extension.toPassengerAndBaggageInfo
import com.garneren.mobile.android.bookingflow_ui.paxdetails.extension.toTimelineSections
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.order.extensions.getReservation
import com.garneren.mobile.android.cul.order.extensions.getStopAirportsLabel
import com.garneren.mobile.android.travelapi.offers.OffersComponent
import com.garneren.mobile.android.travelapi.offers.model.ticket_conditions.TicketConditionsResponse
import com.garneren.mobile.android.travelapi.order.util.getTicketConditionsUrl
import com.garneren.mobile.android.ui.base.compose.components.booking.models.BookingDetailTabInformation
import com.garneren.mobile.android.ui.base.compose.components.booking.state.BookingDetailsState
import com.garneren.mobile.android.ui.base.compose.components.flightdetails.model.FlightDetailsState
import com.garneren.mobile.android.ui.base.compose.components.ticketconditions.TicketConditionState
import com.tornetec.android.totoro.checkout.ICheckoutDetailsFeatureRepository
import com.tornetec.android.totoro.checkout.extension.getProductsForConnection
import com.tornetec.android.totoro.checkout.models.CheckoutDetailsDataState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * The suppression lets the coroutines below catch plain Exception and turn any failure into an
 * Error state.
 */
@Suppress("TooGenericExceptionCaught")
class CheckoutBookingDetailsViewModel(private val offersComponent: OffersComponent,
                                      private val checkoutDetailsFeatureRepository: ICheckoutDetailsFeatureRepository,
                                      private val appDateFormatter: AppDateFormatter,
                                      private val stringProvider: StringProvider,
                                      private val dispatcher: DispatcherProvider) : ViewModel() {

    /**
     * Read only through .value snapshots and never collected here, so each method sees the order
     * as it was when that method ran.
     */
    private val currentOrder = checkoutDetailsFeatureRepository.observeState()

    /**
     * Private sources for the combine in listenAndCollectFlows; both start as Loading, so the
     * merged state stays Loading until getFlightDetails runs.
     */
    private val flightDetails = MutableStateFlow<FlightDetailsState>(FlightDetailsState.Loading)
    private val ticketConditions = MutableStateFlow<TicketConditionState>(TicketConditionState.Loading)
    /**
     * Holds the latest ticket-conditions load so that the next tab selection can cancel it before
     * starting another.
     */
    private var ticketConditionsJob: Job? = null

    /**
     * Each entry's connectionIndex is the connection's position in the itinerary, which
     * getFlightDetails and getTicketConditions use as a list index.
     */
    private val _tabInformation = MutableStateFlow<List<BookingDetailTabInformation>>(listOf())
    val tabInformation: StateFlow<List<BookingDetailTabInformation>> = _tabInformation

    private val _bookingDetails = MutableStateFlow<BookingDetailsState>(BookingDetailsState.Loading)
    val bookingDetails: StateFlow<BookingDetailsState> = _bookingDetails

    init {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            try {
                val connections = currentOrder.value.orderResponse?.order?.let {
                    it.getReservation()?.itinerary?.connections
                }
                // A missing order, reservation or itinerary ends here, so bookingDetails becomes
                // Error and the combining collector is never started.
                if (connections == null) throw IllegalStateException("No connection details found for the reservation")
                // For example, two connections give tabs with connectionIndex 0 and 1. An empty
                // list gives no tabs but still starts listening.
                _tabInformation.emit(
                    value = connections.mapIndexed { index, connection ->
                        BookingDetailTabInformation(
                            label = connection.getStopAirportsLabel(),
                            connectionIndex = index
                        )
                    }
                )
                // Started only after the tabs are published, because the failure path must leave
                // bookingDetails at Error.
                listenAndCollectFlows()
            } catch (e: Exception) {
                _bookingDetails.emit(value = BookingDetailsState.Error)
            }
        }
    }

    /**
     * This function is responsible to request and get ticket conditions
     * if ticket conditions are persisted in the global state of the feature
     * it returned them else make a request to get the conditions
     * @param connectionIndex
     */
    private fun getTicketConditions(connectionIndex: Int): Job {
        // Snapshot taken before launching, so the coroutine works on the order as it was at call
        // time.
        val orderState = currentOrder.value
        return viewModelScope.launch(dispatcher.ioDispatcher) {
            try {
                // Cached conditions are used when present. Otherwise they are fetched and stored,
                // so later tab selections hit the cache.
                val ticketConditionsResponse =
                    orderState.ticketConditionsResponse ?: fetchAndUpdateTicketConditions()

                // An index past the conditions' connection list fails into
                // TicketConditionState.Error.
                val connection = ticketConditionsResponse.connections.getOrNull(connectionIndex)
                    ?: throw Exception("No connection found for index $connectionIndex")

                // A missing order gives an empty product list rather than an error.
                val orderConnection = orderState.orderResponse?.order
                    ?.getProductsForConnection(connectionIndex)
                    ?: emptyList()
                ticketConditions.emit(
                    TicketConditionState.Success(
                        refundableResId = ticketConditionsResponse.getConditionsMessageId(connectionIndex),
                        fareType = connection.fareFamily?.commercialLabel,
                        baggageAndPassengerData = connection.toPassengerAndBaggageInfo(
                            ticketConditionsResponse.passengers,
                            stringProvider,
                            orderConnection,
                            currentOrder.value.passengersTypeAndLabel
                        ),
                        conditions = emptyList(),
                        warningText = connection.findFirstConditionText()
                    )
                )
            } catch (e: CancellationException) {
                // Rethrown so that a cancellation from a newer getFlightDetails call is not
                // reported as an Error state.
                throw e
            } catch (e: Exception) {
                ticketConditions.emit(value = TicketConditionState.Error)
            }
        }
    }

    /**
     * Throws IllegalStateException when the order has no ticket-conditions link. The caller in
     * getTicketConditions turns that into an Error state.
     */
    suspend fun fetchAndUpdateTicketConditions(): TicketConditionsResponse {
        val orderState = currentOrder.value
        val ticketConditionUrl = orderState.orderResponse?.order
            ?.termsAndConditions?.links
            ?.getTicketConditionsUrl()
            ?: throw IllegalStateException("Ticket conditions URL is not available")

        // The response is written to the repository before it is returned, so the next snapshot of
        // the order carries it.
        return offersComponent.getTicketConditions(ticketConditionUrl).also {
            checkoutDetailsFeatureRepository.updateTicketConditions(it)
        }
    }

    /**
     * This function is responsible to request and get flight details
     * it will emit ticket conditions by calling this.getTicketConditions()
     * automatically for consumer when flight details will be loaded
     * @param tabInformation
     */
    fun getFlightDetails(tabInformation: BookingDetailTabInformation): Job {
        val orderState = currentOrder.value
        // Cancelling first stops a slower load for the previous tab from overwriting the
        // conditions of the new one.
        ticketConditionsJob?.cancel()
        return viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // Both flows are reset together so the merged state shows Loading while the new tab is
            // prepared.
            flightDetails.emit(value = FlightDetailsState.Loading)
            ticketConditions.emit(value = TicketConditionState.Loading)
            try {
                val itinerary = orderState.orderResponse?.order?.let { it.getReservation()?.itinerary }
                    ?: throw IllegalStateException("No flights information found for the reservation")
                // A tab without an index falls back to the first connection.
                val connectionToShow = tabInformation.connectionIndex ?: 0
                flightDetails.emit(
                    value = FlightDetailsState.Success(
                        timelineSectionItems = itinerary.toTimelineSections(appDateFormatter, connectionToShow),
                        duration = FlightDetailsState.Success.FlightDetailsDuration(
                            durationFromOrder = itinerary.connections.getOrNull(connectionToShow)?.duration
                        )
                    )
                )
                // Assigned inside the coroutine, so the job is recorded only after the flight
                // details succeed.
                ticketConditionsJob = getTicketConditions(connectionToShow)
            } catch (e: Exception) {
                // On failure, ticketConditions stays Loading and no conditions load starts. The
                // merged state becomes Error because the flight state decides it.
                flightDetails.emit(value = FlightDetailsState.Error)
            }
        }
    }

    private fun listenAndCollectFlows() {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // Only the flight state picks the outcome. The ticket state is passed along unchanged
            // inside Success. For example, flight Success with ticket Loading gives
            // Success(flight, Loading), while flight Error gives Error whatever the ticket state
            // is.
            combine(flightDetails, ticketConditions) { flightState, ticketState ->
                when (flightState) {
                    is FlightDetailsState.Error -> BookingDetailsState.Error
                    is FlightDetailsState.Loading -> BookingDetailsState.Loading
                    is FlightDetailsState.Success -> {
                        BookingDetailsState.Success(flightState, ticketState)
                    }
                }
            }.onEach {
                // Every combined value is forwarded, so bookingDetails follows each change in
                // either source flow.
                _bookingDetails.emit(it)
            }.collect()
        }
    }

}
