/*
 * The three feedback choice values; the mapper matches thumbs up by payload text.
 */
package com.tornetec.android.totoro.ai_assistant.enums

enum class AiAssistantFeedbackEnum {
    FEEDBACK_THUMBS_UP,
    FEEDBACK_THUMBS_DOWN,
    FEEDBACK_THUMBS_CANCEL
}
