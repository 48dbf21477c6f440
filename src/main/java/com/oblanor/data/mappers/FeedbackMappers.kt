/*
 * Builds the outgoing FeedbackModel from a domain Feedback, field for field.
 */
package com.oblanor.data.mappers

import com.oblanor.data.models.post.FeedbackModel
import com.oblanor.domain.models.post.Feedback

fun Feedback.toFeedbackModel() = FeedbackModel(
    isCompleted = isCompleted,
    isTest = isTest,
    url = url,
    score = score,
    ipAddress = ipAddress,
    data = data.map {
        // This identity map passes data on as a new list holding the same elements.
        it
    }
)
