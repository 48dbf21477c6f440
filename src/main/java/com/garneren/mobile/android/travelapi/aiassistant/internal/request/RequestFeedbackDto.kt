/*
 * Feedback on a message item: a required reference and a payload that may be null.
 */
package com.garneren.mobile.android.travelapi.aiassistant.internal.request

import com.google.gson.annotations.SerializedName

data class RequestFeedbackDto (
    @SerializedName("payload")
    val payload: String?,
    @SerializedName("reference")
    val reference: String
)
