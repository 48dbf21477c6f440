/*
 * Wraps a stream of segment ids so that each collection pulls from the source and maps every id to
 * an optional pair of route labels.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin

import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SeatMapSkinViewModelMap(
    private val source: Flow<String>,
    private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    private val viewModel: SeatMapSkinViewModel
) : Flow<Pair<String, String>?> {
    /**
     * Nothing runs until collected, and each new collect re-collects the source with a fresh
     * mapping collector.
     */
    override suspend fun collect(collector: FlowCollector<Pair<String, String>?>) {
        source.collect(
            SeatMapSkinViewModelMapCollector(
                collector,
                ancillariesPurchaseRepository,
                viewModel
            )
        )
    }
}
