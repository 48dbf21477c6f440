/*
 * Retrofit GET that appends the account ID as a path segment to the base URL, always adding
 * https=true.
 */
package com.dorvomex.sdk.llprivate.analyticsevents

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

internal interface AnalyticsEventHubsConfigService {
    @GET("{accountID}?https=true")
    suspend fun getEventHubsConfig(
        @Path("accountID") accountID: String,
        @Query("environmentName") environmentName: String? = null
    ): AnalyticsEventHubsConfig
}
