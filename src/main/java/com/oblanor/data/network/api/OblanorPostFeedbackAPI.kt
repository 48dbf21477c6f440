/*
 * Retrofit POST calls for feedback, email notifications and screenshots.
 */
package com.oblanor.data.network.api

import com.google.gson.JsonObject
import com.oblanor.data.models.post.FeedbackModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface OblanorPostFeedbackAPI {
    /**
     * Unlike the other calls, this path is fixed and resolves against the client's base URL, with
     * key sent as a query parameter.
     */
    @POST("survey/public/notify-user")
    suspend fun postEmailNotification(@Query("key") key: String, @Body body: JsonObject): Response<Unit>

    @POST
    suspend fun postFeedbackData(@Url url: String, @Body body: FeedbackModel): Response<Unit>

    @POST
    suspend fun postScreenShotBase64(@Url url: String, @Body body: JsonObject): Response<JsonObject>
}
