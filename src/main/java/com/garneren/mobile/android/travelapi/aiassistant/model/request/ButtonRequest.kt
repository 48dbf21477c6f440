package com.garneren.mobile.android.travelapi.aiassistant.model.request

/**
 * DTO representing a button in the conversation.
 */
data class ButtonRequest(
    /** Label of the button */
    val title: String,

    /** Option payload, requested parameter */
    val payload: String
)
