package com.oblanor.data.models.post

import com.oblanor.domain.models.post.FeedbackData

/**
 * Body of a feedback post.
 */
data class FeedbackModel(
    val isCompleted: Boolean,
    val isTest: Boolean,
    val url: String,
    val score: Int?,
    val ipAddress: String?,
    val data: List<FeedbackData>,
)
