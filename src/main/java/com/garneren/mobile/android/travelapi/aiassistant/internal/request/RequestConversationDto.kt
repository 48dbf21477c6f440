package com.garneren.mobile.android.travelapi.aiassistant.internal.request

import com.google.gson.annotations.SerializedName

/** The conversation a message belongs to. */
data class RequestConversationDto(
    @SerializedName("id")
    val id: String
)
