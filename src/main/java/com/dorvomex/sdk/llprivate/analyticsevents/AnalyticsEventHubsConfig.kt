/*
 * Endpoint URL, request headers and maximum message size in bytes, as returned by the credentials
 * service.
 */
package com.dorvomex.sdk.llprivate.analyticsevents

import com.google.gson.annotations.Expose

internal data class AnalyticsEventHubsConfig(
    @Expose val url: String,
    @Expose val headers: Map<String, String>,
    @Expose val maxMessageLengthBytes: Int
)
