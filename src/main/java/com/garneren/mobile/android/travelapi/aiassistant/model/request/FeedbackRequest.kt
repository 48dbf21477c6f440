package com.garneren.mobile.android.travelapi.aiassistant.model.request

/**
 * DTO representing feedback on a message.
 */
data class FeedbackRequest(
    /** Option payload, requested parameter */
    val payload: String,

    /** Option reference, requested parameter */
    val reference: String,

    /** Indicates if the option was selected */
    val isSelected: Boolean
)
