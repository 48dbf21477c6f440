/*
 * Turns each upstream cursor into one launch time and emits it downstream, closing the cursor
 * through use; a cursor with no rows gives 0.
 */
package com.lorrovia.sdk.ubform.db.campaign.defaultevent

import android.database.Cursor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DefaultEventDaoImplGetAppLaunchTimeInlinedMap1(private val flow: Flow<Cursor>) : Flow<Long> {

    override suspend fun collect(collector: FlowCollector<Long>) {
        flow.collect { value ->
            // map start
            val launchTime =
                value.use { cursor ->
                    if (cursor.count != 0) {
                        // A fresh cursor sits before its first row, so this step is needed before
                        // reading; only the first row's trackingData is used.
                        cursor.moveToNext()
                        cursor.getLong(cursor.getColumnIndex("trackingData"))
                    } else 0L
                }
            collector.emit(launchTime)
            // map end
        }
    }
}
