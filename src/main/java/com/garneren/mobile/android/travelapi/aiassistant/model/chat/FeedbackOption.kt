package com.garneren.mobile.android.travelapi.aiassistant.model.chat

/**
 * Represents a selectable feedback option in the chat UI.
 */
data class FeedbackOption(
    /** Title of the option, if available */
    val title: String? = null,

    /** Option payload. */
    val payload: String? = null,

    /** Indicates if this option has been selected */
    val isSelected: Boolean = false
)
