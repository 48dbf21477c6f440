/*
 * Wraps the payment method Gson reads from the JSON key paymentMethod; it stays null when that key
 * is absent.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class PaymentBinCheckResponseDto(
    @SerializedName("paymentMethod")
    val paymentMethodDto: PaymentMethodDto? = null
)
