package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * Groups the errors, the payment method error and the links returned by the API.
 */
internal data class OrderApiErrorInfoDto(
    @SerializedName("_errors") val errorListDto: List<OrderApiErrorDto>? = null,
    @SerializedName("paymentMethod") val paymentMethodDto: OrderApiPaymentMethodErrorDto? = null,
    @SerializedName("_links") val links: Map<String, LinkDto>? = null
)
