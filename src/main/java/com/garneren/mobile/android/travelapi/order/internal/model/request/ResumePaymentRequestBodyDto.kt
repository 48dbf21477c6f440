package com.garneren.mobile.android.travelapi.order.internal.model.request

import com.google.gson.annotations.SerializedName

/**
 * Represents a resume payment request body
 * @property componentResponse resume payment component field
 */
internal data class ResumePaymentRequestBodyDto(
    @SerializedName("componentResponse") val componentResponse: ResumePaymentComponentBodyDto? = null
)
