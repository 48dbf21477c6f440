package com.garneren.mobile.android.travelapi.aiassistant.enums

/**
 * Enum class representing different types of buttons in the AI Assistant.
 *
 */
enum class AiAssistantButtonTypeEnum() {

    /**
     * Declaration order fixes ordinals, so reordering changes ordinal and compareTo results.
     */
    INTERNAL_LINK,

    EXTERNAL_LINK,

    PHONE_NUMBER
}
