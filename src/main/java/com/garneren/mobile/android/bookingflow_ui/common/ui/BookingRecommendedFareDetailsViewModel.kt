/*
 * Loads the route labels for the tabs and the ticket conditions for one ticket-conditions URL, and
 * exposes each as a state flow for the recommended-fare details screen. Both loads start from the
 * constructor, each in its own coroutine on the main-immediate dispatcher, so neither waits for
 * the other. Either can finish first. A failure in one load does not touch the other's state.
 */
package com.garneren.mobile.android.bookingflow_ui.common.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.extension.buildTicketConditionData
import com.garneren.mobile.android.bookingflow_ui.recommendedfare.model.RecommendedFareTicketConditionsState
import com.garneren.mobile.android.bookingflow_ui.timetothink.extension.getRouteLabel
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.travelapi.offers.model.ticket_conditions.ConnectionForTicketConditions
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class BookingRecommendedFareDetailsViewModel(
    ticketConditionsUrl: String,
    private val bookingFlowFeatureRepository: IBookingFlowFeatureRepository,
    private val dispatcher: DispatcherProvider,
) : ViewModel() {
    /**
     * Starts as Loading and is set once by loadTicketConditions, to Success or Error.
     */
    private val mutableTicketConditionsState: MutableStateFlow<RecommendedFareTicketConditionsState> =
        MutableStateFlow(RecommendedFareTicketConditionsState.Loading)
    val ticketConditionsState: MutableStateFlow<RecommendedFareTicketConditionsState> = mutableTicketConditionsState

    /**
     * Holds one route label per connection that has one. It stays empty on failure, which looks
     * the same as having no labels.
     */
    private val mutableTabInformation: MutableStateFlow<List<String>> = MutableStateFlow(emptyList())
    val tabInformation: StateFlow<List<String>> = mutableTabInformation

    /**
     * Both coroutines are launched at construction time, so the flows begin loading before anyone
     * collects them.
     */
    init {
        loadTabInformation()
        loadTicketConditions(ticketConditionsUrl)
    }

    private fun loadTabInformation() {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            try {
                val state = bookingFlowFeatureRepository.fetchBookingFlowState()
                // mapNotNull drops any connection state whose flight information or connection is
                // null. For example, three connections where one has no flight information give
                // two labels.
                val concatenatedTabLabel = state.connectionStateMap
                    .values
                    .mapNotNull { connectionState ->
                        connectionState.flightInformation?.connection?.getRouteLabel()
                    }
                mutableTabInformation.emit(concatenatedTabLabel)
            } catch (e: Exception) {
                // Any failure while fetching the state or building the labels falls back to an
                // empty tab list.
                mutableTabInformation.emit(emptyList())
            }
        }
    }

    private fun loadTicketConditions(ticketConditionsUrl: String) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            try {
                val ticketConditionsResponse = bookingFlowFeatureRepository.getTicketConditions(ticketConditionsUrl)
                // A null response throws at the non-null assertion, and the catch below turns that
                // into Error. Each connection is mapped to one condition entry, in list order.
                val conditionsData = ticketConditionsResponse!!.connections
                    .map(ConnectionForTicketConditions::buildTicketConditionData)
                mutableTicketConditionsState.emit(RecommendedFareTicketConditionsState.Success(conditionsData))
            } catch (e: Exception) {
                // Every exception, including a failure from the network call, ends in the same
                // Error state, with no detail kept.
                mutableTicketConditionsState.emit(RecommendedFareTicketConditionsState.Error)
            }
        }
    }
}
