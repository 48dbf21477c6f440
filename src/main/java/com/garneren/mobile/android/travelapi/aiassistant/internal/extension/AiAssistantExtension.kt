package com.garneren.mobile.android.travelapi.aiassistant.internal.extension

import com.garneren.mobile.android.travelapi.aiassistant.enums.AiAssistantButtonTypeEnum

/**
 * Maps the raw JSON string [String] to the corresponding [AiAssistantButtonTypeEnum].
 *
 * @return The mapped button type, or `null` if the string doesn't match any expected value.
 *
 * @see AiAssistantButtonTypeEnum
 */
fun String?.toButtonTypeEnum(): AiAssistantButtonTypeEnum? = when (this?.uppercase()) {
    "EXTERNAL_LINK" -> AiAssistantButtonTypeEnum.EXTERNAL_LINK
    "INTERNAL_LINK" -> AiAssistantButtonTypeEnum.INTERNAL_LINK
    "PHONE_NUMBER" -> AiAssistantButtonTypeEnum.PHONE_NUMBER
    else -> null
}
