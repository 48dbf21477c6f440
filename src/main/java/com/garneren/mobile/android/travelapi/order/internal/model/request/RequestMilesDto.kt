/*
 * Gson request body for paying with miles: an amount, a membership and per-product loyalty
 * percentages, sent under the annotated JSON keys.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.request

import com.google.gson.annotations.SerializedName

internal data class RequestMilesDto(
    @SerializedName("amount") val amount: Long? = null,
    @SerializedName("membership") val membership: String? = null,
    @SerializedName("products") val products: List<RequestMilesProductsDto>? = null,
)
