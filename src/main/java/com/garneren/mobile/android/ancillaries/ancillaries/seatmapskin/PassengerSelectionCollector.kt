/*
 * For each emitted value, loads the passengers and segments for it and pushes the chosen
 * passenger, the segment list and the tab titles into the view model. The changed flag is a Ref
 * shared with the caller and is cleared here, so the selected tab is moved to the input segment
 * only on the first emission that finds segments.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin

import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class PassengerSelectionCollector(
    private val viewModel: SeatMapSkinViewModel,
    private val repository: IAncillariesPurchaseRepository,
    private val changed: Ref.BooleanRef,
    private val input: AncillariesInput
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        val passengers = viewModel.filterPassengers(repository.getPassengers(value))
        // First passenger without a seat on the input segment, else the first passenger
        val passenger = passengers.firstOrNull { pax ->
            pax.products.seats.none { it.flightId == input.segmentId }
        } ?: passengers.firstOrNull()

        // With an empty filtered list, nothing is emitted and the previous selected passenger id
        // stays.
        passenger?.let {
            viewModel.getSelectedPassengerId().emit(it.id)
        }

        viewModel.setSegments(viewModel.getSegmentsFor(value))
        viewModel.getTabsState().value =
            viewModel.getSegments().map { TrinityTabData(title = it.title) }

        if (changed.element && viewModel.getSegments().isNotEmpty()) {
            changed.element = false
            // indexOfFirst gives -1 when no segment has input.segmentId, and that -1 is stored as
            // the tab index.
            viewModel.getSelectedTabIndex().intValue =
                viewModel.getSegments().indexOfFirst { it.segmentId == input.segmentId }
        }
    }
}
