/*
 * Turns a seat map response into deck data through SeatMapGridFactory, combined with the view
 * model's passengers.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui

import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.DeckData
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.helpers.SeatMapGridFactory
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatMapResponse

internal class SeatMapViewModelGridDataBuilder(
    private val seatMapResponse: SeatMapResponse,
    private val viewModel: SeatMapViewModel,
) {
    /**
     * Reads passengers.value on each call, so the latest passenger list is used rather than the
     * one present at construction.
     */
    suspend fun buildDeckData(): DeckData {
        return SeatMapGridFactory.createDeckData(seatMapResponse, viewModel.passengers.value)
    }
}
