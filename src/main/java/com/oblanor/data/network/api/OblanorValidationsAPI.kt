/*
 * Retrofit GET that sends an email as the email query parameter to a caller-given URL.
 */
package com.oblanor.data.network.api

import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface OblanorValidationsAPI {
    @GET
    suspend fun validateEmail(@Url url: String, @Query("email") email: String): Response<JsonObject>
}
