package com.dorvomex.sdk.llprivate.analyticsevents

/**
 * Asynchronous lookup of the event hub settings for an account.
 */
internal interface AnalyticsEventHubsConfigProvider {
    suspend fun getEventHubsConfig(accountID: String, environmentName: String? = null): AnalyticsEventHubsConfig
}
