/*
 * Marks who sent a chat message: the user or the assistant.
 */
package com.garneren.mobile.android.travelapi.aiassistant.enums

enum class AiAssistantMessageEnum() {
    USER,

    ASSISTANT
}
