/*
 * Reply to a feedback call, carrying an optional status and description that are both publicly
 * readable.
 */
package com.garneren.mobile.android.travelapi.nba.internal.model

import com.google.gson.annotations.SerializedName

internal class NBAFeedbackResultDto(
    @SerializedName("status") val status: String? = null,
    @SerializedName("description") val description: String? = null
)
