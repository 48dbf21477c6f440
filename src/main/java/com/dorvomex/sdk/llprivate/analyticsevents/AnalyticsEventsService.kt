/*
 * Retrofit POST whose absolute @Url replaces the base URL, with every map entry sent as a header.
 */
package com.dorvomex.sdk.llprivate.analyticsevents

import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

internal interface AnalyticsEventsService {
    @POST
    suspend fun postEvents(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): Response<Void>
}
