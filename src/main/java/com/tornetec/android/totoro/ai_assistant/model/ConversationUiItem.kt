/*
 * Pairs one entry's sender and timestamp with nullable message-detail and user-input payloads.
 */
package com.tornetec.android.totoro.ai_assistant.model

import com.tornetec.android.totoro.ai_assistant.enums.AiAssistantMessageFromEnum

data class ConversationUiItem(
    val messageFrom: AiAssistantMessageFromEnum,
    val conversationDetail: ConversationDetailUiData?,
    val userInput: UserInputUiData?,
    val timestamp: Long,
)
