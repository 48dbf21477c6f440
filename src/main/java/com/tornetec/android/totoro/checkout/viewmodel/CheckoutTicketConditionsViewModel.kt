package com.tornetec.android.totoro.checkout.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.extension.buildTicketConditionData
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.travelapi.offers.OffersComponent
import com.tornetec.android.totoro.checkout.ICheckoutDetailsFeatureRepository
import com.tornetec.android.totoro.checkout.state.CheckoutTicketConditionsUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Checkout Details Ticket Conditions Loading managed with a ViewModel and a repository.
 *
 * Will update the state upon ticket conditions loading cases :
 * - Calls the Ticket conditions service when no response is stored in the repository yet
 * - Updates state to Success when successful;
 * - Updates state to Error in case of a failure.
 *
 * @property offersComponent Component Offers component
 * @constructor Create Instance of Ticket Conditions Loading ViewModel
 */
class CheckoutTicketConditionsViewModel(
    private val offersComponent: OffersComponent,
    private val checkoutDetailsFeatureRepository: ICheckoutDetailsFeatureRepository,
    private val dispatcher: DispatcherProvider
) : ViewModel() {
    /**
     * Stays Loading until the first loadTicketConditions call completes.
     */
    private val mutableState = MutableStateFlow<CheckoutTicketConditionsUiState>(
        CheckoutTicketConditionsUiState.Loading
    )
    val state: StateFlow<CheckoutTicketConditionsUiState> = mutableState.asStateFlow()

    fun loadTicketConditions(ticketConditionsUrl: String) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            try {
                val currentState = checkoutDetailsFeatureRepository.getCurrentState()

                // The service is called only when the repository holds no response yet. Later
                // calls reuse the stored response.
                val ticketConditionResponse = currentState.ticketConditionsResponse ?: run {
                    val response = offersComponent.getTicketConditions(
                        url = ticketConditionsUrl
                    )
                    // The response is stored before mapping, so it stays cached even if mapping
                    // fails.
                    checkoutDetailsFeatureRepository.updateTicketConditions(response)
                    response
                }

                // Builds one ticket-condition entry per connection. No connections gives Success
                // with an empty list.
                val ticketConditions = ticketConditionResponse.connections.map { connection ->
                    connection.buildTicketConditionData()
                }

                mutableState.emit(
                    CheckoutTicketConditionsUiState.Success(ticketConditionsPerConnection = ticketConditions)
                )
            } catch (e: Exception) {
                // A failure in the service call, the repository update or the mapping all end as
                // Error.
                mutableState.emit(CheckoutTicketConditionsUiState.Error)
            }
        }
    }
}
