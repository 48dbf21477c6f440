/*
 * Retrofit POST that sends Metrics as the body to a caller-given URL and expects no body back.
 */
package com.oblanor.data.network.api

import com.oblanor.domain.models.metrics.Metrics
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface OblanorMetricsAPI {
    @POST
    suspend fun postMetrics(@Url url: String, @Body body: Metrics): Response<Unit>
}
