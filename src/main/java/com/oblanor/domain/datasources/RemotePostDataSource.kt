/*
 * Contract for posting feedback, email notifications, screenshots and metrics to the server. Each
 * call returns a ResponseSource that carries either the data or the exception.
 */
package com.oblanor.domain.datasources

import com.google.gson.JsonObject
import com.oblanor.domain.events.ResponseSource
import com.oblanor.domain.models.metrics.Metrics
import com.oblanor.domain.models.post.Feedback

interface RemotePostDataSource {
    suspend fun postEmailNotificationData(key: String, body: JsonObject): ResponseSource<Boolean>
    suspend fun postData(feedback: Feedback): ResponseSource<Boolean>
    suspend fun postScreenShot(body: JsonObject): ResponseSource<JsonObject>
    suspend fun postMetricsData(metrics: Metrics): ResponseSource<Unit>
}
