package com.garneren.mobile.android.travelapi.order.internal.model.request

import com.google.gson.annotations.SerializedName

/**
 * Represents a resume payment component field of the request body
 * @property redirectResult redirect result
 * @property actionResponse action response
 */
internal data class ResumePaymentComponentBodyDto(
    @SerializedName("redirectResult") val redirectResult: String? = null,
    @SerializedName("actionResponse") val actionResponse: String? = null
)
