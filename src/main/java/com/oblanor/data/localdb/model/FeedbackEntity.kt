package com.oblanor.data.localdb.model

import com.oblanor.domain.models.post.Feedback

/**
 * Row of feedback_entity: a feedback kept until it could be posted.
 */
data class FeedbackEntity(
    val id: Int?,
    val feedback: Feedback,
)
