package com.tornetec.android.totoro.ai_assistant.ui.interface_

import com.tornetec.android.totoro.ai_assistant.model.ButtonUiData
import com.tornetec.android.totoro.ai_assistant.model.FeedbackOptionUiData

/**
 * Interface defining callback methods for AI Assistant UI interactions.
 */
interface AiAssistantCallback {
    /**
     * Called when the user clicks the back button in the assistant UI.
     */
    fun onBack()

    /**
     * Called when the user selects a quick reply option.
     *
     * @param reply The text of the selected quick reply option.
     */
    fun onQuickReply(reply: String)

    /**
     * Called when the user clicks an interactive button in a message.
     *
     * @param button The button UI data that was clicked.
     * @param index The index of the clicked button in the buttons list.
     */
    fun onButtonClicked(
        button: ButtonUiData,
        index: Int,
    )

    /**
     * Called when the user selects a feedback option.
     *
     * @param feedbackOption The selected feedback option UI data.
     * @param payload The feedback payload to be submitted.
     */
    fun onFeedbackSelected(
        feedbackOption: FeedbackOptionUiData,
        payload: String,
    )

    /**
     * Called when the assistant UI should be closed.
     */
    fun onClose()

    /**
     * Called when the user clicks a link within a message.
     *
     * @param uri The URI that was clicked.
     */
    fun onLinkOpened(uri: String)

    /**
     * Records an input error (e.g. the message length limit reached).
     */
    fun logError(message: String)

    /**
     * Called when the user clicks the retry button.
     */
    fun onRetry()

    /**
     * Sends an analytics event when the assistant banner view is displayed.
     *
     * @param pageName The name of the page where the banner was viewed, or null.
     * @param screenName The name of the screen associated with the banner view, or null.
     */
    fun sendViewBannerEvent(
        pageName: String? = null,
        screenName: String? = null,
    )
}
