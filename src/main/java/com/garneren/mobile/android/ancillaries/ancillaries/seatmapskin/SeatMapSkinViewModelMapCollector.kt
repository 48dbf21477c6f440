/*
 * Maps an emitted segment id to two route labels drawn from the current reservation, emitting null
 * when nothing matches.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin

import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import kotlinx.coroutines.flow.FlowCollector

class SeatMapSkinViewModelMapCollector(
    private val collector: FlowCollector<Pair<String, String>?>,
    private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    private val viewModel: SeatMapSkinViewModel
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // The reservation comes from the view model's current reservation id, not from the emitted
        // value, and a missing reservation or segment list yields null.
        collector.emit(ancillariesPurchaseRepository.getReservation(viewModel.reservationId.value)?.segments?.let {
            // Use the only segment if there is exactly one, otherwise the one matching the emitted id
            val segment = it.singleOrNull() ?: it.firstOrNull { segment -> segment.id == value }
            if (segment != null) {
                "${segment.originCity} → ${segment.destinationCity}" to "${segment.originCity}, ${segment.destinationCity}"
            } else {
                null
            }
        })
    }
}
