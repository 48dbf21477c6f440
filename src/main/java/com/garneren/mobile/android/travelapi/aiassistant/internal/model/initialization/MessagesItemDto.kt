package com.garneren.mobile.android.travelapi.aiassistant.internal.model.initialization

import com.google.gson.annotations.SerializedName

/**
 * One message of the assistant: its text, where it comes from, the feedback it asks for, and the
 * quick replies and buttons offered with it.
 */
data class MessagesItemDto(
    @SerializedName("id") val id: String? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("origin") val origin: OriginDto? = null,
    @SerializedName("feedback") val feedback: FeedbackDto? = null,
    @SerializedName("quickReplies") val quickReplyList: List<QuickReplyDto>? = null,
    @SerializedName("buttons") val buttonList: List<ButtonItemDto>? = null,
) {
    /** Who wrote the message (type) and the name shown for it. */
    data class OriginDto(
        @SerializedName("type") val type: String? = null,
        @SerializedName("displayName") val displayName: String? = null,
    )

    /** A reply the user can send with one tap. */
    data class QuickReplyDto(
        @SerializedName("text") val text: String? = null,
    )
}
