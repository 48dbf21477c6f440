/*
 * Turns one reservation id into a single stream that merges the cart, the passengers, the seat map
 * summary, and the view model's message and selected-passenger flows, forwarding every combined
 * emission to the caller's collector.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin

import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

class SeatMapSkinViewModelFlatMapLatest(
    private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    private val viewModel: SeatMapSkinViewModel
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        // The incoming value must be a String reservation id; any other type makes this cast
        // throw.
        val specificReservationId = value as String
        val combineFlow = combine(
            ancillariesPurchaseRepository.getCartFlow(specificReservationId),
            viewModel.messageFlow,
            ancillariesPurchaseRepository.getPassengersFlow(specificReservationId),
            viewModel.selectedPassengerId,
            seatmapSummaryFlow(viewModel, ancillariesPurchaseRepository, specificReservationId)
        )

        collector.emitAll(combineFlow)
    }
}
