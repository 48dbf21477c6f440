package com.garneren.mobile.android.ancillaries.summarypage.ui

import com.garneren.mobile.android.ancillaries.common.util.extensions.filterPassengers
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each emitted value is the key for every repository lookup and load below. Each emission loads at
 * most one missing piece.
 */
internal class SummaryCollector(val viewModel: SummaryPageViewModel) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        val ancillariesResponse = viewModel.repository.findAvailableAncillaries(value)
        val reservationDetail = viewModel.repository.findReservationDetail(value)
        // Both lookups run before any load. So when ancillaries are missing, the reservation
        // detail is not fetched in this pass, even if it is also missing.
        if (ancillariesResponse == null) {
            viewModel.loadingIndicator.show()
            try {
                viewModel.repository.loadAvailableAncillaries(
                    value,
                    viewModel.input.passengers.filterPassengers()
                )
            } catch (e: Exception) {
                // The error is handled here, and the cart load and hide below still run.
                viewModel.errorHandler.handle(e)
            }
            if (viewModel.shouldLoadCart(viewModel.input)) {
                try {
                    viewModel.repository.loadCart(value)
                } catch (e: Exception) {
                    // Failures are ignored here.
                }
            }
            viewModel.loadingIndicator.hide()
        } else if (reservationDetail == null) {
            viewModel.loadingIndicator.show()
            try {
                viewModel.repository.getReservationDetail(value)
            } catch (e: Exception) {
                // Failures are ignored here.
            }
            viewModel.loadingIndicator.hide()
        }
    }
}
