/*
 * Wraps a downstream FlowCollector and forwards only those import-reservation events whose taskId
 * equals the task id given at construction; other events are dropped.
 */
package com.tornetec.android.totoro.mytrips.triplist

import com.garneren.mobile.android.cul.mmb.event.OnImportReservationEvent
import java.util.UUID
import kotlinx.coroutines.flow.FlowCollector

class ImportReservationEventCollector(
    private val collector: FlowCollector<OnImportReservationEvent>,
    private val taskId: UUID
) : FlowCollector<OnImportReservationEvent> {
    override suspend fun emit(value: OnImportReservationEvent) {
        if (value.taskId == taskId) {
            collector.emit(value)
        }
    }
}
