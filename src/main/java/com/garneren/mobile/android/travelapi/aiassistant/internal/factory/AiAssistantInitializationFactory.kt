package com.garneren.mobile.android.travelapi.aiassistant.internal.factory

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.aiassistant.enums.AiAssistantMessageEnum
import com.garneren.mobile.android.travelapi.aiassistant.internal.extension.toButtonTypeEnum
import com.garneren.mobile.android.travelapi.aiassistant.internal.model.initialization.AiAssistantInitializationResponseDto
import com.garneren.mobile.android.travelapi.aiassistant.internal.model.initialization.ButtonItemDto
import com.garneren.mobile.android.travelapi.aiassistant.internal.model.initialization.FeedbackOptionItemDto
import com.garneren.mobile.android.travelapi.aiassistant.internal.model.initialization.MessagesItemDto
import com.garneren.mobile.android.travelapi.aiassistant.model.chat.AiAssistantButton
import com.garneren.mobile.android.travelapi.aiassistant.model.chat.AiAssistantConversation
import com.garneren.mobile.android.travelapi.aiassistant.model.chat.AiAssistantConversationItem
import com.garneren.mobile.android.travelapi.aiassistant.model.chat.ConversationDetail
import com.garneren.mobile.android.travelapi.aiassistant.model.chat.FeedbackOption

/**
 * Maps a [AiAssistantInitializationResponseDto] into a [AiAssistantConversation] object, which is a
 * structured domain representation of a conversation in the app.
 *
 * @receiver The data transfer object containing the top-level conversation response.
 *
 * @return A fully mapped [AiAssistantConversation] instance that includes the list of conversation items,
 * user identity, and initial status/disclaimer information.
 *
 * @see AiAssistantInitializationResponseDto
 * @see AiAssistantConversation
 */
internal fun AiAssistantInitializationResponseDto.toConversation(): AiAssistantConversation {
    // User fields come from the last entry of userList, and communicationId comes from the first
    // message's origin. Missing values become empty strings. One status code is passed to every
    // message, so a non-empty code marks all of them as errors.
    return AiAssistantConversation(
        userId = userList?.lastOrNull()?.id.orEmpty(),
        userType = userList?.lastOrNull()?.type.orEmpty(),
        conversationId = conversation?.id.orEmpty(),
        displayName = messageList?.firstOrNull()?.origin?.displayName.orEmpty(),
        conversationList = messageList.orEmpty().map { it.toConversationItem(status?.code) },
        statusCode = status?.code.orEmpty(),
        disclaimer = disclaimer
    )
}

/**
 * Maps a [ButtonItemDto] into a [AiAssistantButton] domain model.
 *
 * @receiver The DTO representing a button.
 *
 * @return A fully mapped [AiAssistantButton], with the `type` field converted to [AiAssistantButtonTypeEnum].
 *
 * @see ButtonItemDto
 * @see AiAssistantButton
 */
internal fun ButtonItemDto.toButton(): AiAssistantButton {
    // The type is matched case-insensitively, so "phone_number" maps to PHONE_NUMBER. An unknown
    // or null type gives a null type rather than failing.
    return AiAssistantButton(
        title = title,
        url = url,
        payload = payload,
        icon = icon,
        type = type?.toButtonTypeEnum(),
        gtmId = gtmId
    )
}

/**
 * Maps a [MessagesItemDto] to a [AiAssistantConversationItem] object, which represents
 * a single message in the conversation.
 *
 * @receiver The DTO representing a message.
 * @param statusCode Optional status code indicating an error or success state.
 *
 * @return A [AiAssistantConversationItem] representing the mapped message.
 *
 * @see MessagesItemDto
 * @see AiAssistantConversationItem
 */
fun MessagesItemDto.toConversationItem(statusCode: String?): AiAssistantConversationItem {
    // Every item is marked as sent by the assistant and stamped with the time of mapping, not with
    // a server time. A non-empty statusCode flags the message as an error and reuses its own text
    // as the error message. Quick replies with a null text become empty strings.
    return AiAssistantConversationItem(
        messageFrom = AiAssistantMessageEnum.ASSISTANT,
        conversationDetail = ConversationDetail(
            messageId = id,
            message = text,
            originType = origin?.type,
            feedbackTitle = feedback?.title,
            feedbackReference = feedback?.reference,
            feedbackOptionList = feedback?.options.orEmpty().map { it.toFeedbackOption() },
            quickReplyList = quickReplyList.orEmpty().map { it.text.orEmpty() },
            aiAssistantButtonList = buttonList.orEmpty().map { it.toButton() },
            hasError = statusCode.isNotNullOrEmpty(),
            errorMessage = if (statusCode.isNotNullOrEmpty()) text else null
        ),
        userInput = null,
        timestamp = System.currentTimeMillis()
    )
}

/**
 * Maps a [FeedbackOptionItemDto] to a [FeedbackOption] used in user feedback UI.
 *
 * @receiver The DTO representing an option to send user feedback
 *
 * @return A [FeedbackOption] object with `isDisabled` set to false by default.
 *
 * @see FeedbackOptionItemDto
 * @see FeedbackOption
 */
fun FeedbackOptionItemDto.toFeedbackOption(): FeedbackOption {
    // Options always start enabled.
    return FeedbackOption(
        title = title,
        payload = payload,
        isSelected = false
    )
}
