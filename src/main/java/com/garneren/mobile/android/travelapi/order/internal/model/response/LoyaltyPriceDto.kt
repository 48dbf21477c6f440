/*
 * Gson target wrapping a loyalty price amount, read as a Long and null when absent.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class LoyaltyPriceDto(
    @SerializedName("amount") val amount: Long? = null
)
