package com.garneren.mobile.android.travelapi.aiassistant.internal.model.initialization

import com.google.gson.annotations.SerializedName

/** The status of the answer: a code when the assistant could not answer. */
data class StatusCodeDto(
    @SerializedName("code") val code: String? = null,
)
