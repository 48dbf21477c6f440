/*
 * Turns one booking's reservation into two UI states: a per-passenger list of ticket numbers and
 * the ticket conditions. At construction it collects the user state flow for the given booking
 * code, falling back to the cached reservation. Every reservation emitted rebuilds the ticket
 * numbers, while the conditions are fetched at most once per success through the baggage link.
 * trackTicketDetail only forwards an analytics event.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.order.IOrderRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.reservation.extension.getFullName
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.mytrips.analytics.TripDetailGTMEventTracking
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionTicketCondition
import com.tornetec.android.totoro.mytrips.tripdetail.data.TicketNumber
import com.tornetec.android.totoro.mytrips.tripdetail.helper.TripDetailDataHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * bookingCode and reservationRepository are read only in init, so they are not kept as properties.
 */
class TicketDetailViewModel(
    bookingCode: String,
    private val eventTracking: TripDetailGTMEventTracking,
    private val dataHelper: TripDetailDataHelper,
    reservationRepository: IReservationRepository,
    private val orderRepository: IOrderRepository,
    private val stringProvider: StringProvider,
    private val dispatcherProvider: DispatcherProvider
) : ViewModel() {

    /**
     * One entry per passenger; booking references that are null or empty are dropped and the rest
     * joined by newlines, so references "A", "" and "B" show as "A\nB", and none at all shows the
     * not-issued string.
     */
    private val mutableTicketNumbers = MutableStateFlow<List<TicketNumber>>(emptyList())
    val ticketNumbers: StateFlow<List<TicketNumber>> = mutableTicketNumbers.asStateFlow()

    // null once loading the ticket conditions has failed
    private val mutableConditions = MutableStateFlow<List<ConnectionTicketCondition>?>(emptyList())
    /**
     * Starts as an empty list, meaning not loaded yet, which the guard in init tells apart from
     * null.
     */
    val conditions: StateFlow<List<ConnectionTicketCondition>?> = mutableConditions.asStateFlow()

    init {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            // States with neither a live nor a cached reservation are skipped, so both flows keep
            // their last values.
            reservationRepository.getUserStateFlow().mapNotNull { state ->
                state.getReservation(bookingCode) ?: reservationRepository.getCachedReservation(
                    bookingCode
                )
            }.onEach { reservation ->

                mutableTicketNumbers.emit(
                    reservation.passengers.map { passenger ->
                        TicketNumber(
                            passenger = passenger.getFullName(),
                            ticketDisplay = passenger.tickets.mapNotNull { ticket ->
                                ticket.bookingReference.takeIf { it.isNotNullOrEmpty() }
                            }.joinToString(separator = "\n")
                                .takeIf { it.isNotNullOrEmpty() }
                                ?: stringProvider.getString(R.string.mmb3_ticketDetails_notIssued)
                        )
                    }
                )

                // A null value after a failure or a non-empty list after a success stops further
                // requests; an empty result leaves the guard open for the next reservation
                // emission.
                if (mutableConditions.value?.isEmpty() == true) {
                    reservation.links?.baggage?.takeIf { it.isNotNullOrEmpty() }?.let {
                        // The request runs in its own coroutine so the reservation collection is
                        // not held up by it.
                        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
                            try {
                                mutableConditions.emit(
                                    dataHelper.buildTicketConditions(orderRepository.getTicketConditions(it))
                                )
                            } catch (e: Exception) {
                                // Any exception turns the state to null, which the UI can read as
                                // a failed load.
                                mutableConditions.emit(null)
                            }
                        }
                    }
                }
            }.collect()
        }
    }

    /**
     * Called by the UI when the ticket conditions overlay is shown; it records no state here.
     */
    fun trackTicketDetail() {
        eventTracking.trackTicketConditionsOverlay()
    }
}
