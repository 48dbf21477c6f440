/*
 * Uploads a base64 screenshot as a one-field JSON object and returns the token string from the
 * repository's JSON reply. Repository errors pass through, and any exception thrown while posting
 * or reading the token becomes an Error.
 */
package com.oblanor.domain.usecases.postfeedback

import com.google.gson.JsonObject
import com.oblanor.domain.events.ResponseSource
import com.oblanor.domain.repos.network.PostDataRepository

class PostEncodedScreenshot(
    private val postDataRepository: PostDataRepository,
) {

    suspend fun uploadEncodedScreenshot(base64: String): ResponseSource<String> {
        val jsonObject = JsonObject().apply {
            addProperty("base64", base64)
        }
        return try {
            when (val response = postDataRepository.postEncodedScreenShot(postJson = jsonObject)) {
                is ResponseSource.Error -> ResponseSource.Error(response.error)
                is ResponseSource.Success -> ResponseSource.Success(response.data.get("token").asString)
            }
        } catch (e: Exception) {
            ResponseSource.Error(e)
        }
    }
}
