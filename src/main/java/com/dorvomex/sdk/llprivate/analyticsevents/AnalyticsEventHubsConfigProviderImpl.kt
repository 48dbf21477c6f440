/*
 * Fetches an account's event hub settings from a fixed REST endpoint through a Retrofit client
 * built by configureRetrofit.
 */
package com.dorvomex.sdk.llprivate.analyticsevents

import com.dorvomex.sdk.llprivate.configureRetrofit
import retrofit2.Retrofit

internal class AnalyticsEventHubsConfigProviderImpl : AnalyticsEventHubsConfigProvider {

    override suspend fun getEventHubsConfig(accountID: String, environmentName: String?): AnalyticsEventHubsConfig {
        val baseURL = "https://rest.api.example/v3/azureServicebusCredentials/"
        // A new Retrofit client and service are built on each call; nothing is cached between
        // calls.
        val retrofit: Retrofit = configureRetrofit(baseURL)
            .build()
        val service = retrofit.create(AnalyticsEventHubsConfigService::class.java)
        return service.getEventHubsConfig(accountID, environmentName)
    }
}
