package com.garneren.mobile.android.travelapi.order.internal.model.request

import com.google.gson.annotations.SerializedName

/**
 * Represents a voucher object in the request
 * @property number Number of the voucher
 */
internal data class RequestVoucherDto(
    @SerializedName("number") val number: String
)
