/*
 * Maps each upstream cursor to one long read from the trackingData column of its first row,
 * closing the cursor after reading.
 */
package com.lorrovia.sdk.ubform.db.campaign.defaultevent

import android.database.Cursor
import kotlinx.coroutines.flow.FlowCollector

class LastFetchTimeCollector(private val collector: FlowCollector<Long>) :
    FlowCollector<Cursor> {
    override suspend fun emit(value: Cursor) =
        collector.emit(value.use {
            // An empty cursor gives 0L.
            if (it.count == 0) 0L else {
                it.moveToNext()
                it.getLong(it.getColumnIndex("trackingData"))
            }
        })
}
