/*
 * Initialization request body. The user list is required, while event and metadata may be null.
 * Both lists are sent under the singular JSON keys user and metadata.
 */
package com.garneren.mobile.android.travelapi.aiassistant.internal.request

import com.google.gson.annotations.SerializedName

data class RequestAiAssistantInitializationDto(
    @SerializedName("timestamp")
    val timestamp: String,
    @SerializedName("event")
    val event: RequestEventDto?,
    @SerializedName("user")
    val userList: List<RequestUserDto>,
    @SerializedName("metadata")
    val metadataList: List<RequestMetadataDto>?
)
