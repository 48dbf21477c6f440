package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * Contains detailed information regarding payment-related errors.
 */
internal data class OrderApiPaymentMethodErrorDto(
    @SerializedName("invalid") val invalid: Boolean = false,
    @SerializedName("reason") val reason: String? = null,
    @SerializedName("reasonLabel") val reasonLabel: String? = null
)
