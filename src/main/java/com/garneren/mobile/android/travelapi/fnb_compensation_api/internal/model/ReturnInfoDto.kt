package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Data transfer object used to return information retrieved from the backend.
 */
class ReturnInfoDto(
    @SerializedName("messageCode")
    val messageCode: String? = null,
    @SerializedName("messageLabel")
    val messageLabel: String? = null,
    @SerializedName("severity")
    val severity: String? = null
)
