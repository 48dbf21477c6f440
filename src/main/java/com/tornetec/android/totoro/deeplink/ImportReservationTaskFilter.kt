/*
 * Forwards an import event to the downstream collector only when its taskId matches this filter's
 * UUID.
 */
package com.tornetec.android.totoro.deeplink

import com.garneren.mobile.android.cul.mmb.event.OnImportReservationEvent
import java.util.UUID
import kotlinx.coroutines.flow.FlowCollector

class ImportReservationTaskFilter(
    private val downstream: FlowCollector<OnImportReservationEvent>,
    private val uuid: UUID
) : FlowCollector<OnImportReservationEvent> {
    override suspend fun emit(value: OnImportReservationEvent) {
        // UUID equality compares by value, so an event from another import task is silently
        // skipped.
        if (value.taskId == uuid) downstream.emit(value)
    }
}
