package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

/***
 * object containing info about the offer price
 */
internal data class PriceDto(
    @SerializedName("amount")
    val amount: Double? = null,

    @SerializedName("milesAmount")
    val milesAmount: Long? = null,

    @SerializedName("basePriceAmount")
    val basePriceAmount: Double? = null,

    @SerializedName("standardAmount")
    val standardAmount: Double? = null,

    @SerializedName("discountPercentage")
    val discountPercentage: Double? = null,

    @SerializedName("milesPercentage")
    val milesPercentage: Double? = null,

    @SerializedName("monetaryPercentage")
    val monetaryPercentage: Double? = null,

    @SerializedName("currencyCode")
    val currencyCode: String? = null,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("milesToBeEarned")
    val milesToBeEarned: Double? = null,

    @SerializedName("strikeThroughAmount")
    val strikeTroughAmount: Double? = null,

    @SerializedName("discounts")
    val discountList: List<DiscountDto>? = null,

    @SerializedName("displayPriceText")
    val displayPriceText: String? = null,

    @SerializedName("text")
    val upgradePriceInfoText: String? = null,
)
