/*
 * Gson holder for one price: amount, base amount, currency, description, discount percentage,
 * miles to be earned and a type string, each nullable. Every field is private without an accessor,
 * so nothing outside the class reads them.
 */
package com.garneren.mobile.android.travelapi.nba.internal.model

import com.google.gson.annotations.SerializedName

internal class NBAPriceDto {
    @SerializedName("amount")
    private var amount: Double? = null

    @SerializedName("basePriceAmount")
    private var basePriceAmount: Double? = null

    @SerializedName("currencyCode")
    private var currencyCode: String? = null

    @SerializedName("description")
    private var description: String? = null

    @SerializedName("discountPercentage")
    private var discountPercentage: Double? = null

    @SerializedName("milesToBeEarned")
    private var milesToBeEarned: Double? = null

    @SerializedName("type")
    private var type: String? = null
}
