/*
 * Turns booking flow state from the repository into contract selection rows for one UUID, and
 * reports contract screen analytics. getContractList keeps collecting state changes and pushes
 * each recomputed list into a private flow that the UI reads through contracts. The two tracking
 * methods each read one state snapshot on the IO dispatcher and pass it to the event tracker. All
 * coroutines run in viewModelScope, so they stop when the view model is cleared.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.contract

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.bookingflow_ui.analytics.BookingFlowEventTracking
import com.garneren.mobile.android.bookingflow_ui.common.extension.getContractSelections
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ContractSelectionViewModel is responsible for contract tracking and contract selections
 */
internal class ContractSelectionViewModel(
    private val repository: IBookingFlowFeatureRepository,
    private val eventTracking: BookingFlowEventTracking,
    private val dispatcher: DispatcherProvider,
) : ViewModel() {

    /*
     * UI Model
     */
    private val mutableContracts: MutableStateFlow<List<ContractSelection>> = MutableStateFlow(emptyList())
    /**
     * Starts as an empty list, so the UI shows no rows until the first state arrives.
     */
    val contracts: StateFlow<List<ContractSelection>> = mutableContracts.asStateFlow()

    /**
     * Collects the booking flow state and publishes the contract selections for the given uuid
     */
    fun getContractList(uuid: UUID) {
        // Each call starts another collector, and every collector emits into the same flow.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // This collection keeps running until viewModelScope is cancelled.
            repository.observeBookingFlowState().collect { bookingFlowState ->
                mutableContracts.emit(bookingFlowState.getContractSelections(uuid))
            }
        }
    }

    /**
     * Logs tracking for the confirmed contract selection
     */
    fun logContractSelectedConfirmation(uuid: UUID): Job = viewModelScope.launch(dispatcher.ioDispatcher) {
        // This is a one-time read, unlike the ongoing observation in getContractList.
        val bookingFlowState = repository.fetchBookingFlowState()
        eventTracking.trackDiscountCardSelected(bookingFlowState, uuid)
    }

    /**
     * Logs tracking for landing on the contract selection
     */
    fun sendLandOnContractSelection(): Job = viewModelScope.launch(dispatcher.ioDispatcher) {
        val bookingFlowState = repository.fetchBookingFlowState()
        eventTracking.trackDiscountCardsScreen(bookingFlowState)
    }
}
