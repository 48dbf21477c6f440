/*
 * Sends an event payload as a POST to an absolute URL through a Retrofit client built by
 * configureRetrofit.
 */
package com.dorvomex.sdk.llprivate.analyticsevents

import com.dorvomex.sdk.llprivate.configureRetrofit
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.Retrofit

internal class AnalyticsEventSenderImpl : AnalyticsEventSender {
    override suspend fun postEvents(
        url: String,
        headers: Map<String, String>,
        body: RequestBody
    ): Response<Void> {
        // Placeholder base URL; the full target URL is passed via @Url
        val baseURL = "https://www.vendor.example/"
        // Retrofit requires a base URL even though @Url replaces it; the client is rebuilt on each
        // call.
        val retrofit: Retrofit = configureRetrofit(baseURL)
            .build()
        val service = retrofit.create(AnalyticsEventsService::class.java)
        // The Response is returned as is, so an HTTP error status comes back to the caller without
        // a throw.
        return service.postEvents(url, headers, body)
    }
}
