/*
 * Who sent a conversation item; the mapper turns every non-USER value into ASSISTANT.
 */
package com.tornetec.android.totoro.ai_assistant.enums

enum class AiAssistantMessageFromEnum {
        USER,
        ASSISTANT
    }
