/*
 * Carries a parsed response that reports deletion and unsubscribe outcomes separately, each as a
 * CompletionFeedbackDto, plus an optional error message.
 */
package com.garneren.mobile.android.travelapi.customer.internal.model.deletemyaccount

import com.google.gson.annotations.SerializedName

/**
 * Each of these fields can be null on its own, so callers must check every one.
 */
internal data class DeleteMeResponseDto(
    @SerializedName("gin")
    val gin: String? = null,

    @SerializedName("deletion")
    val deletion: CompletionFeedbackDto? = null,

    @SerializedName("unsubscribe")
    val unsubscribe: CompletionFeedbackDto? = null,

    @SerializedName("errorMsg")
    val errorMsg: ErrorMessageDto? = null
)
