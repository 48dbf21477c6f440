/*
 * Turns each booking flow state into lowest fare data states published on the view model's
 * lowestFareDataMutable, each tagged with the state's flowType. States without first-connection
 * stopovers, or in the UM flow, get Empty right away. Other states get Loading, then a success
 * state built from the repository's simple price, or Empty after logging when fetching or mapping
 * throws.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui

import com.garneren.mobile.android.booking.feature.extension.isUmFlowState
import com.garneren.mobile.android.booking.feature.model.search.state.BookingSearchLowestFareDataState
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.bookingflow_ui.common.extension.TAG
import com.garneren.mobile.android.bookingflow_ui.common.extension.hasFirstConnectionStopovers
import com.garneren.mobile.android.bookingflow_ui.common.extension.toLowestFareDataSuccess
import com.garneren.mobile.android.common.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class LowestFaresCollector(
    private val model: BookingSearchViewModel,
    private val scope: CoroutineScope
) : FlowCollector<BookingFlowState> {

    override suspend fun emit(value: BookingFlowState) {
        handleLowestFaresState(value)
    }

    private suspend fun handleLowestFaresState(state: BookingFlowState) {
        // No lowest fares without first-connection stopovers or in the UM flow
        if (!state.hasFirstConnectionStopovers() || state.isUmFlowState()) {
            model.lowestFareDataMutable.emit(BookingSearchLowestFareDataState.Empty(state.flowType))
            return
        }

        // Emitted before the suspending fetch so observers can show progress.
        model.lowestFareDataMutable.emit(BookingSearchLowestFareDataState.Loading(state.flowType))
        try {
            model.lowestFareDataMutable.emit(
                state.toLowestFareDataSuccess(model.bookingFlowRepository.fetchSimplePrice())
            )
        } catch (e: Exception) {
            // The scope only supplies the log tag here.
            Log.logErrorWithCause(
                scope.TAG,
                "error while getting lowest fare",
                e
            )
            // Ending in Empty keeps a failed fetch from leaving observers on Loading.
            model.lowestFareDataMutable.emit(
                BookingSearchLowestFareDataState.Empty(
                    state.flowType
                )
            )
        }
    }
}
