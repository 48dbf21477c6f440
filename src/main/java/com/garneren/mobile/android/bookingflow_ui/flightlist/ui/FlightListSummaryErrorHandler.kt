package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import com.garneren.mobile.android.booking.feature.model.flightlist.state.FlightListSummaryState
import com.garneren.mobile.android.bookingflow_ui.common.extension.TAG
import com.garneren.mobile.android.common.util.Log
import kotlinx.coroutines.flow.FlowCollector

/**
 * Kotlin Flow error handler, [invoke] will be called on Flow's flow error
 *
 * In case of error, the error is logged and an empty summary state is emitted.
 *
 */
internal class FlightListSummaryErrorHandler(private val model: FlightListViewModel) {

    /**
     * Nothing is rethrown here, so the error ends in the log and an empty summary state is emitted
     * for the UI instead of a partial one.
     */
    suspend operator fun invoke(collector: FlowCollector<Unit>, e: Throwable) {
        Log.logErrorWithCause(collector.TAG, "error in creating summary state", e)
        model.summaryStateMutableLiveData.emit(
            FlightListSummaryState()
        )
    }
}
