/*
 * Holds the result of one operation: a success flag and an optional message.
 */
package com.garneren.mobile.android.travelapi.customer.internal.model.deletemyaccount

import com.google.gson.annotations.SerializedName

/**
 * Gson fills both fields by key, and each stays null when its key is absent.
 */
internal data class CompletionFeedbackDto(
    @SerializedName("successfullyCompleted")
    val successfullyCompleted: Boolean? = null,

    @SerializedName("message")
    val message: String? = null
)
