/*
 * An amount with its currency; amount is an Int, so Gson rejects fractional JSON numbers.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model

import com.google.gson.annotations.SerializedName

internal class MonetaryDto(
    @SerializedName("amount")
    var amount: Int? = 0,
    @SerializedName("currency")
    var currency: String? = ""
)
