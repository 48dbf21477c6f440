/*
 * Gson model of a miles account in a payment status: label, membership, balance, products,
 * options, links and amount.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * balance and amount are Long, so large totals fit; the products key fills milesProducts.
 */
internal data class MilesDto(
    @SerializedName("label") val label: String? = null,
    @SerializedName("membership") val membership: String? = null,
    @SerializedName("balance") val balance: Long? = null,
    @SerializedName("products") val milesProducts: List<MilesProductDto>? = null,
    @SerializedName("options") val options: List<OptionDto>? = null,
    @SerializedName("_links") val links: Map<String, LinkDto>? = null,
    @SerializedName("amount") val amount: Long? = null,
)
