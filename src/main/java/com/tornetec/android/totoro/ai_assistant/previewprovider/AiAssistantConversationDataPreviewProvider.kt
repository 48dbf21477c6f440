/*
 * Supplies fixed sample data for Jetpack Compose previews: the preview tooling reads values from
 * this PreviewParameterProvider and passes each AiAssistantConversationUiData to a composable that
 * takes that type. The single conversation holds four items that alternate between assistant and
 * user. Assistant items fill conversationItem with a ConversationDetailUiData carrying text, a
 * feedback title and a Yes/No pair of FeedbackOptionUiData, while user items leave
 * conversationItem null and fill userInput instead. The two assistant messages carry opposite
 * feedback states, the first with Yes selected and the second with No selected. The second text is
 * also far longer than the first, so one preview covers both selection looks and both short and
 * long replies.
 */
package com.tornetec.android.totoro.ai_assistant.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.ai_assistant.enums.AiAssistantMessageFromEnum
import com.tornetec.android.totoro.ai_assistant.model.AiAssistantConversationUiData
import com.tornetec.android.totoro.ai_assistant.model.ConversationDetailUiData
import com.tornetec.android.totoro.ai_assistant.model.ConversationUiItem
import com.tornetec.android.totoro.ai_assistant.model.FeedbackOptionUiData
import com.tornetec.android.totoro.ai_assistant.model.UserInputUiData

/**
 * Each ConversationUiItem here sets exactly one of conversationItem and userInput, chosen by
 * itemType: ASSISTANT gets the detail and USER gets the input. Within a feedback option, selected
 * and feedbackIcon are set separately and kept in step by hand, with selected true paired with the
 * _active drawable. Changing one without the other gives a preview whose icon contradicts its
 * selection state.
 */
class AiAssistantConversationDataPreviewProvider : PreviewParameterProvider<AiAssistantConversationUiData> {
    /**
     * sequenceOf holds one element, so the tooling renders one preview for each composable that
     * uses this provider, and adding another AiAssistantConversationUiData here adds another
     * preview. The list is built once, when the provider is constructed. Every createdDate calls
     * System.currentTimeMillis() at that moment, so the four items get the same or nearly the same
     * timestamp, and these values differ from one preview run to the next.
     */
    override val values: Sequence<AiAssistantConversationUiData> = sequenceOf(
            AiAssistantConversationUiData(
                userId = "user123",
                conversationTitle = "admin",
                conversationId = "conv456",
                customTitle = "John Doe",
                conversationList = listOf(
                    ConversationUiItem(
                        itemType = AiAssistantMessageFromEnum.ASSISTANT,
                        conversationItem = ConversationDetailUiData(
                            uuid = "msg1",
                            text = "Hello, how can I help you?",
                            from = "assistant",
                            feedbackTitle = "Was this helpful?",
                            feedbackOptions = listOf(
                                FeedbackOptionUiData(
                                    name = "Yes",
                                    value = "yes",
                                    selected = true,
                                    feedbackContentDescription = R.string.a11y_contact_chatbot_assistant_message_thumbs_up_button,
                                    feedbackIcon = R.drawable.icon_like_active,
                                    feedbackTestTag = "feedback_option_Yes"
                                ),
                                FeedbackOptionUiData(
                                    name = "No",
                                    value = "no",
                                    selected = false,
                                    feedbackContentDescription = R.string.a11y_contact_chatbot_assistant_message_thumbs_down_button,
                                    feedbackIcon = R.drawable.icon_dislike,
                                    feedbackTestTag = "feedback_option_no"
                                )
                            )
                        ),
                        userInput = null,
                        createdDate = System.currentTimeMillis()
                    ),
                    ConversationUiItem(
                        itemType = AiAssistantMessageFromEnum.USER,
                        conversationItem = null,
                        userInput = UserInputUiData(
                            text = "I need flight info"
                        ),
                        createdDate = System.currentTimeMillis()
                    ),
                    ConversationUiItem(
                        itemType = AiAssistantMessageFromEnum.ASSISTANT,
                        conversationItem = ConversationDetailUiData(
                            uuid = "msg1",
                            text = "If you have lost your bag while traveling with Example Airways, please report your missing baggage as soon as possible. You can do this online within 48 hours after your arrival or at the baggage desk before leaving the airport. After reporting, you will receive a Property Irregularity Report (PIR) with a file reference number to track your claim. Most lost baggage is found within 3 days. If you cannot report online, contact the Example Airways Customer Contact Centre or visit the counter in the baggage hall. If your baggage is not found within 21 days, please contact Example Airways for further assistance. For items lost on board or at the airport, check the lost items page for instructions. Compensation may be available for lost or delayed baggage, and you can request reimbursement for necessary purchases if your checked baggage is delayed (submit receipts within 21 days).",
                            from = "assistant",
                            feedbackTitle = "Was this helpful?",
                            feedbackOptions = listOf(
                                FeedbackOptionUiData(
                                    name = "Yes",
                                    value = "yes",
                                    selected = false,
                                    feedbackContentDescription = R.string.a11y_contact_chatbot_assistant_message_thumbs_up_button,
                                    feedbackIcon = R.drawable.icon_like,
                                    feedbackTestTag = "feedback_option_Yes"
                                ),
                                FeedbackOptionUiData(
                                    name = "No",
                                    value = "no",
                                    selected = true,
                                    feedbackContentDescription = R.string.a11y_contact_chatbot_assistant_message_thumbs_down_button,
                                    feedbackIcon = R.drawable.icon_dislike_active,
                                    feedbackTestTag = "feedback_option_no"
                                )
                            )
                        ),
                        userInput = null,
                        createdDate = System.currentTimeMillis()
                    ),
                    ConversationUiItem(
                        itemType = AiAssistantMessageFromEnum.USER,
                        conversationItem = null,
                        userInput = UserInputUiData(
                            text = "can you help with more details"
                        ),
                        createdDate = System.currentTimeMillis()
                    )
                )
            )
        )
}
