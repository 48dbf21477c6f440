/*
 * Sends feedback, email notification data, screenshots and metrics to the server and reports each
 * outcome as a ResponseSource. Every method follows the same shape. It makes one API call and
 * returns a success value on a 2xx status or a fixed-message Error otherwise. Any exception other
 * than CancellationException is returned unchanged as the Error, so its type and stack trace are
 * kept. Feedback is mapped with toFeedbackModel before it is sent, while metrics and JsonObject
 * bodies go out as given.
 */
package com.oblanor.data.network.datasources

import com.google.gson.JsonObject
import com.oblanor.data.mappers.toFeedbackModel
import com.oblanor.data.network.api.OblanorMetricsAPI
import com.oblanor.data.network.api.OblanorPostFeedbackAPI
import com.oblanor.data.network.api.OblanorServer
import com.oblanor.domain.datasources.RemotePostDataSource
import com.oblanor.domain.events.ResponseSource
import com.oblanor.domain.models.metrics.Metrics
import com.oblanor.domain.models.post.Feedback
import kotlin.coroutines.cancellation.CancellationException

internal class RetrofitRemotePostDataSource(
    private val postApi: OblanorPostFeedbackAPI,
    private val metricsApi: OblanorMetricsAPI
) : RemotePostDataSource {

    override suspend fun postEmailNotificationData(
        key: String,
        body: JsonObject
    ): ResponseSource<Boolean> {
        return try {
            // No URL is built here, unlike in the other calls; the key and body go straight to the
            // API.
            val response = postApi.postEmailNotification(key, body)
            // Only the status is read and the body is ignored. The Boolean is always true, because
            // failure is reported through Error rather than false.
            if (response.isSuccessful) {
                ResponseSource.Success(true)
            } else {
                ResponseSource.Error(Exception("POST email notification data not successful."))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResponseSource.Error(e)
        }
    }

    override suspend fun postData(feedback: Feedback): ResponseSource<Boolean> {
        return try {
            val feedbackModel = feedback.toFeedbackModel()
            val response = postApi.postFeedbackData(
                url = "${OblanorServer.baseUrl}/api/1/data",
                body = feedbackModel
            )
            if (response.isSuccessful) {
                ResponseSource.Success(true)
            } else {
                ResponseSource.Error(Exception("POST feedback data not successful."))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResponseSource.Error(e)
        }
    }

    override suspend fun postScreenShot(body: JsonObject): ResponseSource<JsonObject> {
        return try {
            val response = postApi.postScreenShotBase64(
                url = "${OblanorServer.baseUrl}/screen/mobile",
                body = body
            )
            if (response.isSuccessful) {
                val bodyResponse = response.body()
                // Here the body is the result itself, so a 2xx response with no body is still an
                // Error.
                if (bodyResponse != null) ResponseSource.Success(bodyResponse)
                else ResponseSource.Error(Exception("PostScreenShot body is empty or null."))
            } else {
                ResponseSource.Error(Exception("POST encoded picture not successful."))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The stack trace goes to standard error as well as being returned in the Error.
            e.printStackTrace()
            ResponseSource.Error(e)
        }
    }

    override suspend fun postMetricsData(metrics: Metrics): ResponseSource<Unit> {
        return try {
            // Metrics are sent as the domain model, with no mapping step, unlike feedback.
            val metricsModel = metrics
            val response = metricsApi.postMetrics(
                url = "${OblanorServer.baseUrl}/datapoints",
                body = metricsModel
            )
            if (response.isSuccessful) {
                ResponseSource.Success(Unit)
            } else {
                ResponseSource.Error(Exception("POST metrics not successful."))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResponseSource.Error(e)
        }
    }
}
