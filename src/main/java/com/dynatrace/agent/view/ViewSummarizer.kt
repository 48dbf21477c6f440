/*
 * Tallies errors, exceptions, HTTP failures and crashes from JSON events recorded while a view is
 * open. startView or startViewFromFields sets the start time and a new view context, recordEvent
 * adds to the counters, and summarize copies everything into a ViewSummary. reset returns all
 * state to its initial values. No locking is used.
 */
package com.dynatrace.agent.view

import com.dynatrace.agent.communication.network.response.optStringOrNull
import com.dynatrace.agent.util.HexGenerator
import org.json.JSONObject

internal class ViewSummarizer {
    private var currentViewContext: ViewContext? = null

    private var startTime: Long = 0L

    private var errorCount = 0

    private var exceptionCount = 0

    private var clientErrorCount = 0

    private var serverErrorCount = 0

    private var failedRequestCount = 0

    private var unmatchedFailureCount = 0

    private var hasCrash = false
    /**
     * Only startViewFromFields sets this field, and startView does not clear it, so a value
     * persists until reset.
     */
    private var eventFields: JSONObject? = null


    /**
     * The duration is endTime minus startTime. For example, a start of 1000 and an end of 1500
     * give 500. If no view was started, startTime is 0, so the duration equals endTime.
     */
    fun summarize(endTime: Long): ViewSummary {
        return ViewSummary(
            startTime,
            endTime - startTime,
            errorCount,
            exceptionCount,
            clientErrorCount,
            serverErrorCount,
            failedRequestCount,
            unmatchedFailureCount,
            hasCrash,
            eventFields
        )
    }

    fun recordEvent(jsonEvent: JSONObject) {
        val hasRequest =
            jsonEvent.optBoolean("characteristics.has_request")
        val hasError =
            jsonEvent.optBoolean("characteristics.has_error")
        val hasException =
            jsonEvent.optBoolean("characteristics.has_exception")
        val hasFailedRequest =
            jsonEvent.optBoolean("characteristics.has_failed_request")
        // A value of -1 marks a missing status code and sends the request to the last branch
        // below.
        val statusCode =
            jsonEvent.optInt("http.response.status_code", -1)

        // Once set, the crash flag stays true until reset.
        hasCrash = hasCrash || jsonEvent.optBoolean("characteristics.has_crash")

        if (hasException) {
            exceptionCount++
        }

        if (hasError) {
            errorCount++
        }

        // Examples: status 404 is a client error and 503 is a server error. Status 200 counts only
        // when it is flagged as a failed request. A missing code (-1) that is flagged as failed or
        // has an exception counts as unmatched, so an exception there is counted twice.
        if (hasRequest) {
            if (statusCode in 400..499) {
                clientErrorCount++
            } else if (statusCode in 500..599) {
                serverErrorCount++
            } else if (
                statusCode in 0..399 ||
                statusCode in 600..Int.MAX_VALUE
            ) {
                if (hasFailedRequest) {
                    failedRequestCount++
                }
            } else if (hasFailedRequest || hasException) {
                // request without a status code
                unmatchedFailureCount++
            }
        }
    }

    fun getViewContext(): ViewContext? {
        return currentViewContext
    }

    fun startView(name: String?, detectedName: String?, time: Long) {
        this.startTime = time
        // Each start generates a new id, so reopening a view with the same name creates a distinct
        // instance.
        currentViewContext = ViewContext(HexGenerator.generate(8), name, detectedName)
    }

    fun startViewFromFields(fields : JSONObject, time : Long) {
        this.startTime = time
        this.eventFields = fields
        // These are the same keys that NavigationEvent writes for the view name and detected name.
        val name = optStringOrNull(fields, "view.name")
        val detectedName = optStringOrNull(fields, "view.detected_name")
        currentViewContext = ViewContext(HexGenerator.generate(8), name, detectedName)
    }

    fun reset() {
        currentViewContext = null
        eventFields = null
        startTime = 0
        errorCount = 0
        exceptionCount = 0
        clientErrorCount = 0
        serverErrorCount = 0
        failedRequestCount = 0
        unmatchedFailureCount = 0
        hasCrash = false
    }

}
