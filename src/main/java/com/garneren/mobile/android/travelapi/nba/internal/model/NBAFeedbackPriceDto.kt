/*
 * Amount and currency code of one price in a bought action, and both may be null.
 */
package com.garneren.mobile.android.travelapi.nba.internal.model

import com.google.gson.annotations.SerializedName

internal class NBAFeedbackPriceDto(
    @SerializedName("amount") private val amount: Double? = null,
    @SerializedName("currencyCode") private val currencyCode: String? = null
)
