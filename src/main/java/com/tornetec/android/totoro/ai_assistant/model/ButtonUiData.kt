/*
 * Describes one button; every field is nullable and defaults to null, so callers set only the
 * fields that apply.
 */
package com.tornetec.android.totoro.ai_assistant.model

import com.tornetec.android.totoro.ai_assistant.enums.AiAssistantUIButtonTypeEnum

data class ButtonUiData(
    val title: String? = null,
    val url: String? = null,
    val payload: String? = null,
    val icon: String? = null,
    val type: AiAssistantUIButtonTypeEnum? = null,
    val gtmId: String? = null,
)
