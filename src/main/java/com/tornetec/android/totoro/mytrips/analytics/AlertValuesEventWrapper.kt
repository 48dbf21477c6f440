package com.tornetec.android.totoro.mytrips.analytics

/**
 * Values of an alert analytics event.
 */
data class AlertValuesEventWrapper(
    val support: String,
    val eventType: String,
    val eventValue: String,
    val impression: String? = null
)
