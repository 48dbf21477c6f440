package com.garneren.mobile.android.travelapi.aiassistant.internal.model.initialization

import com.google.gson.annotations.SerializedName

/**
 * Data Transfer Object (DTO) representing metadata about the current conversation.
 *
 * @property id Unique identifier of the current conversation.
 */
data class ConversationDto(
    @SerializedName("id") val id: String? = null,
)
