package com.oblanor.domain.models.post

/**
 * One answer or metadata entry of a feedback post.
 */
data class FeedbackData(
    val label: String,
    val key: String,
    val value: Any,
)
