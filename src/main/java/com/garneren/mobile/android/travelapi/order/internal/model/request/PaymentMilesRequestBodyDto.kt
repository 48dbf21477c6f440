package com.garneren.mobile.android.travelapi.order.internal.model.request

import com.google.gson.annotations.SerializedName

/**
 * Information about miles for [PaymentMilesRequestBodyDto] (network version)
 */
internal data class PaymentMilesRequestBodyDto(
    @SerializedName("miles") val milesDto: RequestMilesDto? = null
)
