/*
 * Collector that reads the id column from every row of each cursor it receives, closes that
 * cursor, and passes the ids on as one list.
 */
package com.lorrovia.sdk.ubform.db.campaign.defaultevent

import android.database.Cursor
import kotlinx.coroutines.flow.FlowCollector

internal class DefaultEventDaoImplGetEventsInQueueInlinedMapCollector(private val collector: FlowCollector<List<String>>) : FlowCollector<Cursor> {

    override suspend fun emit(value: Cursor) {
        // map start
        val eventList =
            value.use { cursor ->
                val results = mutableListOf<String>()
                // A cursor with no rows skips the loop, so an empty list is still emitted once for
                // that cursor.
                if (cursor.count != 0) {
                    while (cursor.moveToNext()) {
                        results.add(cursor.getString(cursor.getColumnIndex("id")))
                    }
                }
                results
            }
        collector.emit(eventList)
        // map end
    }
}
