/*
 * Retrofit GET calls for deployment rules and form definitions; each takes a full URL and returns
 * the raw Response.
 */
package com.oblanor.data.network.api

import com.oblanor.data.events.FormResponse
import com.oblanor.data.models.deployment.DeploymentModel
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface OblanorDeployAPI {
    @GET
    suspend fun getDeploymentRules(@Url url: String): Response<DeploymentModel>

    @GET
    suspend fun getForm(@Url url: String): Response<FormResponse>
}
