/*
 * Maps each upstream cursor to the trackingData string of its first row, or to null when the
 * cursor is empty, and closes the cursor afterwards.
 */
package com.lorrovia.sdk.ubform.db.campaign.defaultevent

import android.database.Cursor
import kotlinx.coroutines.flow.FlowCollector

class TrackingCollector(private val collector: FlowCollector<String?>) :
    FlowCollector<Cursor> {
    override suspend fun emit(value: Cursor) =
        collector.emit(value.use {
            if (it.count == 0) null else {
                it.moveToNext()
                it.getString(it.getColumnIndex("trackingData"))
            }
        })
}
