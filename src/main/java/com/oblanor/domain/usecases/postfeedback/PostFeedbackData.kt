/*
 * Posts a Feedback through PostDataRepository and reduces the reply to a flag: any Success becomes
 * Success(true) whatever its payload, while an Error keeps its cause.
 */
package com.oblanor.domain.usecases.postfeedback

import com.oblanor.domain.events.ResponseSource
import com.oblanor.domain.models.post.Feedback
import com.oblanor.domain.repos.network.PostDataRepository

class PostFeedbackData(
    private val postDataRepository: PostDataRepository,
) {

    suspend fun postFeedback(feedback: Feedback): ResponseSource<Boolean> {
        return when (val response = postDataRepository.postFeedback(feedback = feedback)) {
            is ResponseSource.Error -> ResponseSource.Error(response.error)
            is ResponseSource.Success -> ResponseSource.Success(true)
        }
    }
}
