/*
 * Exposes the flow type of each booking flow state as a flow of its own by wrapping the source and
 * mapping each value.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui

import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FlowTypeFlow(
    private val source: Flow<BookingFlowState>,
) : Flow<FlowType> {
    /**
     * Each collection starts a new collection of the source. Every source value produces one flow
     * type, duplicates included.
     */
    override suspend fun collect(collector: FlowCollector<FlowType>) {
        source.collect(FlowTypeMappingCollector(collector))
    }
}
