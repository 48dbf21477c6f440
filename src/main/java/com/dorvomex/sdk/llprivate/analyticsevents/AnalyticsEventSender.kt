/*
 * Posts an already built request body to a full URL with headers.
 */
package com.dorvomex.sdk.llprivate.analyticsevents

import okhttp3.RequestBody
import retrofit2.Response

internal interface AnalyticsEventSender {
    suspend fun postEvents(url: String, headers: Map<String, String>, body: RequestBody): Response<Void>
}
