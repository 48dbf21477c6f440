/*
 * Persists analytics events to a local Room database so they are kept across restarts until they
 * are read back. Each queued event starts with retryCount 0 and a fresh random id.
 */
package com.dorvomex.sdk.llprivate.analyticsevents

import android.content.Context
import android.util.Log
import androidx.room.Room
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AnalyticsEventQueue(context: Context) {

    private val analyticsEventDao: AnalyticsEventDao

    init {
        // The application context is kept instead of the given one, so the database does not hold
        // an Activity.
        val contextApplicationContext = context.applicationContext
        // Every queue instance builds its own database object over the same "events" file.
        val db = Room.databaseBuilder(
            contextApplicationContext,
            AnalyticsDatabase::class.java,
            "events"
        ).build()
        analyticsEventDao = db.analyticsEventDao()
    }

    suspend fun queueAnalyticsEvent(
        type: AnalyticsServerType,
        accountID: String,
        analyticsEventJSONString: String
    ) {
        Log.d("dorvomex", "queueAnalyticsEvent |$type| |$accountID| |$analyticsEventJSONString|")
        // Room rejects queries on the main thread by default, so the insert runs on the IO
        // dispatcher and the caller suspends until it is written.
        withContext(Dispatchers.IO) {
            analyticsEventDao.insertAll(
                AnalyticsEvent(
                    type,
                    accountID,
                    analyticsEventJSONString
                )
            )
        }
    }
}
