package com.garneren.mobile.android.travelapi.aiassistant.model.chat

import com.garneren.mobile.android.travelapi.aiassistant.enums.AiAssistantButtonTypeEnum

/**
 * Model for the AI Assistant Button
 *
 * The title of the button
 * The URL of the button
 * The payload of the button
 * The name of the icon
 * The type of the button [AiAssistantButtonTypeEnum]
 * The identifier used for tracking
 */
data class AiAssistantButton(
    val title: String? = null,
    val url: String? = null,
    val payload: String? = null,
    val icon: String? = null,
    val type: AiAssistantButtonTypeEnum? = null,
    val gtmId: String? = null,
)
