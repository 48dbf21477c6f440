/*
 * Maps a booking state flow to a flow of flow types; each collection collects the upstream anew
 * and forwards every state's flowType, duplicates included.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui

import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SuggestedSearchFlowMap(
    private val flow: Flow<BookingFlowState>
) : Flow<FlowType> {

    override suspend fun collect(collector: FlowCollector<FlowType>) {
        flow.collect(SuggestedSearchFlowMapCollector(collector))
    }
}
