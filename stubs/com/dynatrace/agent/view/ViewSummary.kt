// Stand-in for the monitoring SDK's ViewSummary: counts of what happened while a view was shown.
package com.dynatrace.agent.view

import org.json.JSONObject

internal data class ViewSummary(
    val startTime: Long,
    val duration: Long,
    val errorCount: Int,
    val exceptionCount: Int,
    val clientErrorCount: Int,
    val serverErrorCount: Int,
    val failedRequestCount: Int,
    val unmatchedFailureCount: Int,
    val hasCrash: Boolean,
    val eventFields: JSONObject?,
)
