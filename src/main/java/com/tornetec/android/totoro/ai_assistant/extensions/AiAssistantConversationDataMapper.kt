/*
 * Turns the SDK conversation model into the UI model. It walks each conversation item down through
 * its detail, feedback options and buttons, and copies most fields unchanged. Each feedback option
 * gets an accessibility string ID and an icon drawable ID. Each button gets a UI type chosen from
 * its SDK type and which fields are filled, or null if none fits. Every function here is pure: no
 * state is kept and nothing is called back.
 */
package com.tornetec.android.totoro.ai_assistant.extensions

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.aiassistant.enums.AiAssistantButtonTypeEnum
import com.garneren.mobile.android.travelapi.aiassistant.enums.AiAssistantMessageEnum
import com.garneren.mobile.android.travelapi.aiassistant.model.chat.AiAssistantButton
import com.garneren.mobile.android.travelapi.aiassistant.model.chat.AiAssistantConversation
import com.garneren.mobile.android.travelapi.aiassistant.model.chat.FeedbackOption
import com.tornetec.android.totoro.ai_assistant.enums.AiAssistantMessageFromEnum
import com.tornetec.android.totoro.ai_assistant.enums.AiAssistantUIButtonTypeEnum
import com.tornetec.android.totoro.ai_assistant.model.AiAssistantConversationUiData
import com.tornetec.android.totoro.ai_assistant.model.ButtonUiData
import com.tornetec.android.totoro.ai_assistant.model.ConversationDetailUiData
import com.tornetec.android.totoro.ai_assistant.model.ConversationUiItem
import com.tornetec.android.totoro.ai_assistant.model.FeedbackOptionUiData
import com.tornetec.android.totoro.ai_assistant.model.UserInputUiData

// SDK Enum -> UI Enum
private fun AiAssistantButton.toButtonTypeEnum() = when (type) {
    // Payload and title are checked before url. A button with payload, title and url all set
    // becomes INTERNAL_LINK_COLLECT_COUNTRY. One with only a url becomes INTERNAL_LINK_DEEPLINK,
    // and one with neither becomes null.
    AiAssistantButtonTypeEnum.INTERNAL_LINK -> {
        if (payload.isNotNullOrEmpty() && title.isNotNullOrEmpty() && "PHONE_NUMBER" != type?.name)
            AiAssistantUIButtonTypeEnum.INTERNAL_LINK_COLLECT_COUNTRY
        else if (url.isNotNullOrEmpty())
            AiAssistantUIButtonTypeEnum.INTERNAL_LINK_DEEPLINK
        else null
    }
    // Either a url or a payload is enough for an external link; a button with both empty maps to
    // null.
    AiAssistantButtonTypeEnum.EXTERNAL_LINK -> {
        if (url.isNotNullOrEmpty() || payload.isNotNullOrEmpty())
            AiAssistantUIButtonTypeEnum.EXTERNAL_LINK
        else null
    }
    // Phone buttons map with no field checks; any other SDK type falls to null.
    AiAssistantButtonTypeEnum.PHONE_NUMBER -> AiAssistantUIButtonTypeEnum.PHONE_NUMBER
    else -> null
}

// Feedback option -> a11y string and icon resources
fun FeedbackOption.toFeedbackOptionResources(): Pair<Int,Int> {
    // A null payload gives false, so it is handled as thumbs down. Any payload other than thumbs
    // up, such as a cancel value, also gets the thumbs-down label and icon.
    val isThumbsUp = "FEEDBACK_THUMBS_UP".equals(this.payload?.uppercase(), ignoreCase = true)
    // The first value is the accessibility string and the second is the drawable. A selected
    // option gets the cancel wording and the active icon. For example, a selected thumbs up yields
    // the thumbs-up cancel label and icon_like_active. An unselected other payload yields the
    // plain thumbs-down label and icon_dislike.
    return Pair(
        when {
            this.isSelected && isThumbsUp -> R.string.a11y_contact_chatbot_assistant_message_thumbs_up_button_cancel
            isThumbsUp -> R.string.a11y_contact_chatbot_assistant_message_thumbs_up_button
            this.isSelected -> R.string.a11y_contact_chatbot_assistant_message_thumbs_down_button_cancel
            else -> R.string.a11y_contact_chatbot_assistant_message_thumbs_down_button
        },
        when {
            // isSelected is tested first here but second in the label branches above; both orders
            // give the same pair for every input.
            this.isSelected && isThumbsUp -> R.drawable.icon_like_active
            this.isSelected -> R.drawable.icon_dislike_active
            isThumbsUp -> R.drawable.icon_like
            else -> R.drawable.icon_dislike
        }
    )
}

// SDK -> UI
fun AiAssistantConversation.toConversationUiData(): AiAssistantConversationUiData {
    // A null conversationDetail or userInput stays null. Buttons whose type resolves to null are
    // kept in the list with a null type. The conversation-level statusCode is copied into every
    // detail.
    return AiAssistantConversationUiData(
        userId = this.userId,
        userType = this.userType,
        conversationId = this.conversationId,
        displayName = this.displayName,
        conversationList = conversationList.map { convItem ->
            ConversationUiItem(
                messageFrom = if (convItem.messageFrom == AiAssistantMessageEnum.USER) AiAssistantMessageFromEnum.USER else AiAssistantMessageFromEnum.ASSISTANT,
                conversationDetail = convItem.conversationDetail?.let { detail ->
                    ConversationDetailUiData(
                        messageId = detail.messageId,
                        message = detail.message,
                        originType = detail.originType,
                        feedbackReference = detail.feedbackReference,
                        feedbackTitle = detail.feedbackTitle,
                        feedbackOptionList = detail.feedbackOptionList.map { option ->
                            val resources = option.toFeedbackOptionResources()
                            // The automation tag is "feedback_option_" plus the title, so a null
                            // title gives "feedback_option_" and two options with the same title
                            // share a tag.
                            FeedbackOptionUiData(
                                title = option.title,
                                payload = option.payload,
                                isSelected = option.isSelected,
                                accessibilityLabel = resources.first,
                                iconId = resources.second,
                                automationTag = "feedback_option_${option.title ?: ""}"
                            )
                        },
                        quickReplyList = detail.quickReplyList,
                        buttonList = detail.aiAssistantButtonList.map { btn ->
                            ButtonUiData(
                                title = btn.title,
                                url = btn.url,
                                payload = btn.payload,
                                icon = btn.icon,
                                type = btn.toButtonTypeEnum(),
                                gtmId = btn.gtmId
                            )
                        },
                        hasError = detail.hasError,
                        errorMessage = detail.errorMessage,
                        statusCode = this.statusCode
                    )
                },
                userInput = convItem.userInput?.let { input ->
                    UserInputUiData(text = input.text)
                },
                timestamp = convItem.timestamp
            )
        },
        disclaimer = disclaimer
    )
}
