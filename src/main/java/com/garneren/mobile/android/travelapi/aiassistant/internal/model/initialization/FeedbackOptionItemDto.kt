package com.garneren.mobile.android.travelapi.aiassistant.internal.model.initialization

import com.google.gson.annotations.SerializedName

/**
 * Data Transfer Object (DTO) representing a feedback option available for a message.
 *
 * @property payload The value associated with this feedback option.
 * @property title The display label for this feedback option, if present.
 */
data class FeedbackOptionItemDto(
    @SerializedName("payload") val payload: String? = null,
    @SerializedName("title") val title: String? = null,
)
