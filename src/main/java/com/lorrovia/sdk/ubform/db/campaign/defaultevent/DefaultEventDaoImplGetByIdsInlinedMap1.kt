/*
 * Turns each upstream cursor into a list of DefaultEventModel, one per row through
 * impl.toDefaultEventModel, then sorts that list with DefaultEventDaoImplComparator before
 * emitting it.
 */
package com.lorrovia.sdk.ubform.db.campaign.defaultevent

import android.database.Cursor
import com.lorrovia.sdk.ubform.eventengine.defaultevents.model.DefaultEventModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DefaultEventDaoImplGetByIdsInlinedMap1(private val flow: Flow<Cursor>, private val impl: DefaultEventDaoImpl) : Flow<List<DefaultEventModel>> {

    override suspend fun collect(collector: FlowCollector<List<DefaultEventModel>>) {
        flow.collect { value ->
            val eventList = mutableListOf<DefaultEventModel>()
            // use closes the cursor even if a row conversion throws; a cursor with no rows leaves
            // the list empty, and it is still emitted.
            value.use { cursor ->
                if (cursor.count != 0) {
                    while (cursor.moveToNext()) {
                        eventList.add(impl.toDefaultEventModel(cursor))
                    }
                }
            }
            // Sorting runs after the cursor is closed, so the comparator only sees models that are
            // already built.
            val sortedEvents = eventList.toList().sortedWith(DefaultEventDaoImplComparator())
            collector.emit(sortedEvents)
        }
    }
}
