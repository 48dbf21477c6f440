package com.oblanor.oblanor_android_sdk.viewstate

import com.oblanor.domain.models.post.FeedbackData

/**
 * This data class holds the information about the feedback.
 * @param survey - Indicates whether the feedback is from a survey.
 * @param followUp - Indicates whether the feedback is a follow-up.
 * @param token - The token associated with the feedback.
 * @param surveyId - The ID of the survey that the feedback is associated with.
 * @param domain - The domain of the feedback.
 * @param data - The list of feedback data.
 */
data class Feedback(
    val survey: Boolean,
    val followUp: Boolean,
    val token: String,
    val surveyId: Int,
    val domain: String,
    val data: List<FeedbackData>
)
