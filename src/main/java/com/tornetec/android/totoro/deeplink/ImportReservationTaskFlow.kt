/*
 * Narrows a shared stream of import events to one task, identified by its UUID.
 */
package com.tornetec.android.totoro.deeplink

import com.garneren.mobile.android.cul.mmb.event.OnImportReservationEvent
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ImportReservationTaskFlow(
    private val source: Flow<OnImportReservationEvent>,
    private val uuid: UUID
) : Flow<OnImportReservationEvent> {
    override suspend fun collect(collector: FlowCollector<OnImportReservationEvent>) {
        // Each collection wraps the caller's collector in a new ImportReservationTaskFilter that
        // holds the same uuid.
        source.collect(ImportReservationTaskFilter(collector, uuid))
    }
}
