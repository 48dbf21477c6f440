/*
 * Loads the data the summary page needs for each emitted key. When no available-ancillaries
 * response is cached, it posts a shop request and fetches the cart if one exists. Only when the
 * response is already cached but the reservation is missing does it fetch reservation details. The
 * waiting counter is raised before each load and lowered after it.
 */
package com.garneren.mobile.android.ancillaries.summarypage.ui

import com.garneren.mobile.android.ancillaries.common.util.extensions.filterPassengers
import kotlinx.coroutines.flow.FlowCollector

internal class SummaryCollector(val viewModel: SummaryPageViewModel) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        val ancillariesResponse = viewModel.ancillariesPurchaseRepository.getCachedAvailableAncillaries(value)
        val reservationDetail = viewModel.ancillariesPurchaseRepository.getReservation(value)
        if (ancillariesResponse == null) {
            viewModel.waitingLiveData.increment()
            try {
                viewModel.ancillariesPurchaseRepository.postShop(
                    value,
                    viewModel.input.passengerList.filterPassengers(),
                    viewModel.input.checkinContext
                )
            } catch (e: Exception) {
                // A failed shop is posted to exceptionLiveData, but the cart check still runs.
                viewModel.exceptionLiveData.postValue(e)
            }
            if (viewModel.ancillariesPurchaseRepository.hasCart(value)) {
                try {
                    viewModel.ancillariesPurchaseRepository.getCart(value)
                } catch (e: Exception) {
                    // Failures are ignored here.
                }
            }
            // Reached even when a call throws, since every call is wrapped, so increments and
            // decrements stay paired.
            viewModel.waitingLiveData.decrement()
        } else if (reservationDetail == null) {
            viewModel.waitingLiveData.increment()
            try {
                viewModel.ancillariesPurchaseRepository.getReservationDetail(value)
            } catch (e: Exception) {
                // Failures are ignored here.
            }
            viewModel.waitingLiveData.decrement()
        }
    }
}
