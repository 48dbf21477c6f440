package com.garneren.mobile.android.travelapi.aiassistant.internal.model.initialization

import com.google.gson.annotations.SerializedName

/** A source the assistant's answer is based on. */
data class SourceItemDto(
    @SerializedName("title") val title: String? = null,
    @SerializedName("url") val url: String? = null,
)
