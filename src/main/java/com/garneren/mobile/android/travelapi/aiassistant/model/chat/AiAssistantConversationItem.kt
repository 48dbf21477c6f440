package com.garneren.mobile.android.travelapi.aiassistant.model.chat

import com.garneren.mobile.android.travelapi.aiassistant.enums.AiAssistantMessageEnum

/**
 * Object used to store the AI Assistant conversation item
 * [messageFrom] The message sender
 * [conversationDetail] The conversation detail of the message
 * [userInput] The user input to hold a message sent from the user itself [UserInput]
 * [timestamp] Storing the timestamp of the message
 */
data class AiAssistantConversationItem(
    val messageFrom: AiAssistantMessageEnum,
    val conversationDetail: ConversationDetail?,
    val userInput: UserInput?,
    val timestamp: Long
)
