package com.garneren.mobile.android.travelapi.aiassistant.model.chat

/**
 * Represents the user's input content.
 */
data class UserInput(
    /** Text entered by the user */
    val text: String? = null
)
