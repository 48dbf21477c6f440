/*
 * UI button kinds that the mapper derives from the SDK button type and which fields are filled.
 */
package com.tornetec.android.totoro.ai_assistant.enums

enum class AiAssistantUIButtonTypeEnum {
    INTERNAL_LINK_COLLECT_COUNTRY,
    INTERNAL_LINK_DEEPLINK,
    EXTERNAL_LINK,
    PHONE_NUMBER
}
