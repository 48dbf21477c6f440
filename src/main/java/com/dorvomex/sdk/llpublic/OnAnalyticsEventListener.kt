package com.dorvomex.sdk.llpublic

/**
 * Receives each analytics event the SDK logs, as JSON.
 */
interface OnAnalyticsEventListener {
    fun onAnalyticsEvent(event: String)
}
