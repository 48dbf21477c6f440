/*
 * Wraps the downstream collector in an ImportReservationEventCollector bound to taskId and
 * collects the upstream events through that wrapper.
 */
package com.tornetec.android.totoro.mytrips.triplist

import com.garneren.mobile.android.cul.mmb.event.OnImportReservationEvent
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only the [OnImportReservationEvent]s of [events] that belong to [taskId]
 */
class ImportReservationEventFlow(
    private val events: Flow<OnImportReservationEvent>,
    private val taskId: UUID
) : Flow<OnImportReservationEvent> {
    /**
     * Each collect call starts a separate collection of events through a new wrapper, so no state
     * is shared between collectors.
     */
    override suspend fun collect(collector: FlowCollector<OnImportReservationEvent>) =
        events.collect(ImportReservationEventCollector(collector, taskId))
}
