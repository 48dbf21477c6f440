/*
 * Gson-mapped response with a code string and an enabled flag, both required in the constructor.
 */
package com.garneren.mobile.android.travelapi.contact.topics.model.aiassistantopic

import com.google.gson.annotations.SerializedName

data class AiAssistantTopicResponseDto(
    @SerializedName("code")
    val code: String,
    @SerializedName("enabled")
    val enabled: Boolean
)
