/*
 * Holds one price of an ancillary offer, in currency or miles, as a parcelable value so it can be
 * written into an Android Parcel or Bundle.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries

import android.os.Parcelable
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.PriceType
import kotlinx.parcelize.Parcelize

@Parcelize
data class Price(
    val priceType: PriceType = PriceType.CURRENCY,
    val amount: Double? = null,
    val milesAmount: Long? = null,
    val basePriceAmount: Double? = null,
    val standardAmount: Double? = null,
    val discountPercentage: Double? = null,
    val milesPercentage: Double? = null,
    val monetaryPercentage: Double? = null,
    val currencyCode: String? = null,
    val description: String? = null,
    val milesToBeEarned: Double? = null,
    val strikeThroughAmount: Double? = null,
    val discountList: List<Discount> = listOf(),
    val displayPriceText: String? = null,
    val upgradePriceInfoText: String? = null,

) : Parcelable
