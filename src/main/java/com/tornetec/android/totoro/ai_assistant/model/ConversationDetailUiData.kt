/*
 * Holds one message's text with its feedback options, quick replies, buttons and error details.
 */
package com.tornetec.android.totoro.ai_assistant.model

data class ConversationDetailUiData(
    val messageId: String? = null,
    val message: String? = null,
    val originType: String? = null,
    val feedbackReference: String? = null,
    val feedbackTitle: String? = null,
    val feedbackOptionList: List<FeedbackOptionUiData> = listOf(),
    val quickReplyList: List<String> = listOf(),
    val buttonList: List<ButtonUiData> = listOf(),
    val hasError: Boolean = false,
    val errorMessage: String? = null,
    val statusCode: String? = null,
)
