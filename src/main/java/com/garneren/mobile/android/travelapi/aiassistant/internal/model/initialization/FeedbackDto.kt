package com.garneren.mobile.android.travelapi.aiassistant.internal.model.initialization

import com.google.gson.annotations.SerializedName

/**
 * Data Transfer Object (DTO) representing a feedback structure for a message.
 *
 * @property reference A reference string identifying the feedback, if present.
 * @property title The title of the feedback section or question, if present.
 * @property options A list of available feedback options.
 */
data class FeedbackDto(
    @SerializedName("reference") val reference: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("options") val options: List<FeedbackOptionItemDto>? = null,
)
