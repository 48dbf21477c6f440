/*
 * Sends a notify-user request: notifyUser builds a JSON body from the survey key, email and
 * optional feedback, posts it through PostDataRepository to a URL built from serverDomain, and
 * rewraps the repository's Error or Success in a new ResponseSource of the same kind.
 */
package com.oblanor.domain.usecases.postfeedback

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.oblanor.domain.events.ResponseSource
import com.oblanor.domain.models.post.FeedbackData
import com.oblanor.domain.repos.network.PostDataRepository

class PostEmailNotification(
    private val postDataRepository: PostDataRepository
) {

    suspend fun notifyUser(
        serverDomain: String,
        mopInteractionKey: String,
        email: String,
        feedbackList: List<FeedbackData>?
    ): ResponseSource<Boolean> {
        val postJson = JsonObject()
        // A null list sends only surveyKey and email, but an empty list still adds feedback as an
        // empty array.
        if (feedbackList != null) {
            postJson.addProperty("surveyKey", mopInteractionKey)
            postJson.addProperty("email", email)
            postJson.add("feedback", feedbackToJsonArray(feedbackList))
        } else {
            postJson.addProperty("surveyKey", mopInteractionKey)
            postJson.addProperty("email", email)
        }
        val url = "https://" + serverDomain + "/survey/public/notify-user"
        return when (val response = postDataRepository.postJson(url = url, postJson = postJson)) {
            is ResponseSource.Error -> ResponseSource.Error(response.error)
            is ResponseSource.Success -> ResponseSource.Success(response.data)
        }
    }

    /**
     * Gson serializes the list to text and JsonParser reads it back; a List serializes to a JSON
     * array, so asJsonArray succeeds.
     */
    private fun feedbackToJsonArray(feedbackList: List<FeedbackData>): JsonElement {
        val gson = Gson()
        val jsonString = gson.toJson(feedbackList)
        return JsonParser.parseString(jsonString).asJsonArray
    }
}
