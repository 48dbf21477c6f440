/*
 * Describes a price charged by a third party, giving its amount, currency code, name and merchant
 * of record as Gson reads them.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class ThirdPartyPriceDto(
    @SerializedName("merchantOfRecord")
    val merchantOfRecord: String? = null,
    @SerializedName("amount")
    val amount: Double? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("currencyCode")
    val currencyCode: String? = null
)
