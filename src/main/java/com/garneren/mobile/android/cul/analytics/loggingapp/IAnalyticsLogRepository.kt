/*
 * Contract for recording analytics events with string parameters and for setting user properties
 * whose value may be null.
 */
package com.garneren.mobile.android.cul.analytics.loggingapp

interface IAnalyticsLogRepository {
    fun logEvent(eventKey: String, eventParameters: Map<String, String>)
    fun setUserProperty(userPropertyKey: String, userPropertyValue: String?)
}
