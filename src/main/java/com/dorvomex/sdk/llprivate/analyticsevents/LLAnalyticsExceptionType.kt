/*
 * Enumerates analytics failure kinds, each carrying the message text its exception reports.
 */
package com.dorvomex.sdk.llprivate.analyticsevents

enum class LLAnalyticsExceptionType(val message: String) {
    NO_EVENTS("events list is empty"),
    FIRST_EVENT_TOO_BIG("first event too big");
}
