/*
 * Describes one navigation: its source names, start time and flag are fixed at construction, while
 * the reached view and the completion mark are set later through chained calls. toJson yields
 * output only after complete() has been called, and it includes whatever view context is attached
 * at that point. Both mutable fields are volatile, so a thread calling toJson sees writes made on
 * another thread.
 */
package com.dynatrace.agent.view

import com.dynatrace.android.agent.util.Utility
import org.json.JSONObject

internal class NavigationEvent(
    private val sourceName: String?,
    private val detectedSourceName: String?,
    private val startTime: Long,
    private val isFlagged: Boolean
) {

    @Volatile
    private var viewContext: ViewContext? = null

    @Volatile
    private var complete: Boolean = false

    fun complete(): NavigationEvent {
        complete = true
        return this
    }

    fun setViewContext(viewContext: ViewContext?): NavigationEvent {
        this.viewContext = viewContext
        return this
    }

    fun isFlagged(): Boolean {
        return isFlagged
    }

    fun isComplete(): Boolean {
        return complete
    }

    fun toJson(): JSONObject? {
        // The view context is read once into a local, so all three view fields come from the same
        // context even if setViewContext runs at the same time.
        val target = viewContext
        if (!complete) {
            Utility.log(LOG_TAG, "Cannot convert incomplete NavigationEvent to JSON")
            return null
        }
        return JSONObject()
            .apply {
                put("start_time", startTime)
                // Navigation is recorded as an instant, so the duration is always 0.
                put("duration", 0)
                put("characteristics.has_navigation", true)
                sourceName?.let { put("view.source.name", it) }
                detectedSourceName?.let { put("view.source.detected_name", it) }
                target?.let { put("view.instance_id", it.id) }
                target?.detectedName?.let { put("view.detected_name", it) }
                target?.name?.let { put("view.name", it) }
            }
    }

}

private const val LOG_TAG = "dtxNavigation"
