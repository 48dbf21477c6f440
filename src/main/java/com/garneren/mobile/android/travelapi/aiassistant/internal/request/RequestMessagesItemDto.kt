/*
 * One message entry. All three parts default to null, and the content property is sent under the
 * JSON key text.
 */
package com.garneren.mobile.android.travelapi.aiassistant.internal.request

import com.google.gson.annotations.SerializedName

data class RequestMessagesItemDto(
    @SerializedName("text")
    val content: String? = null,
    @SerializedName("button")
    val button: RequestButtonDto? = null,
    @SerializedName("feedback")
    val feedback: RequestFeedbackDto? = null
)
