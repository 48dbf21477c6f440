/*
 * Request body with the coupon code to apply, sent under the key code.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.request

import com.google.gson.annotations.SerializedName

internal data class RequestDiscountCodeDto(
    /**
     * Coupon to apply
     */
    @SerializedName("code") val code: String,
)
