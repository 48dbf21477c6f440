package com.tornetec.android.totoro

import android.content.Intent
import com.tornetec.android.totoro.homepage.activity.CheckVersionActivity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that starts the [CheckVersionActivity] for each emitted [Boolean] value.
 *
 * @param application The [TotoroApplication] used as the context to start the activity.
 */
internal class StartCheckVersionCollector(private val application: TotoroApplication) :
    FlowCollector<Boolean> {

    /**
     * The value is ignored, so every emission starts the activity again, including repeated equal
     * values.
     */
    override suspend fun emit(value: Boolean) {
        startCheckVersionActivity(value)
    }

    /**
     * Method used to start the [CheckVersionActivity] in a new task.
     * @param value the emitted value, not used to build the intent
     */
    private fun startCheckVersionActivity(value: Boolean) {
        val intent = Intent(application, CheckVersionActivity::class.java)
        // Starting an activity from an application context, not an activity, requires
        // FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        application.startActivity(intent)
    }
}
