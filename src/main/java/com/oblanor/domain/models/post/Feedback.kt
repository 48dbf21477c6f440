package com.oblanor.domain.models.post

/**
 * The feedback of one form, as posted to the form's send url.
 */
data class Feedback(
    val hasRetried: Boolean = false,
    val formPosted: Boolean = false,
    val url: String,
    val pageCount: Int = 0,
    val accountId: String = "",
    val data: List<FeedbackData>,
    val isCompleted: Boolean = true,
    val isTest: Boolean = false,
    val score: Int? = null,
    val ipAddress: String? = null,
)
