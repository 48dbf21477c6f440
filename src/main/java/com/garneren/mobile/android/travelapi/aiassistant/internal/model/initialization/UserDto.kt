package com.garneren.mobile.android.travelapi.aiassistant.internal.model.initialization

import com.google.gson.annotations.SerializedName

/** A participant of the conversation. */
data class UserDto(
    @SerializedName("id") val id: String? = null,
    @SerializedName("type") val type: String? = null,
)
