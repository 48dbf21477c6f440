/*
 * Carries an order as one immutable value: its totals, fees, product list, payment details, terms,
 * residual value, warnings and location texts. Every single-value field defaults to null and every
 * list to empty, so a response that lacks parts still builds. Code that compares the old and new
 * totals must handle either one being null.
 */
package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Order(
    val totalBookingFee: Price? = null,
    val orderId: String? = null,
    /**
     * Used as new total price.
     */
    val totalPrice: Price? = null,
    val totalMilesPrice: Price? = null,
    val totalTaxes: Price? = null,
    /**
     * Used as old total price.
     */
    val oldTotalPrice: Price? = null,
    val totalRewardPrice: TotalRewardPrice? = null,
    val pointOfSaleCode: String? = null,
    val channel: String? = null,
    val bookingMotive: String? = null,
    val productList: ProductList? = null,
    val supportTimeFrame: String? = null,
    val paymentPrice: Price? = null,
    val thirdPartyPaymentPriceList: List<ThirdPartyPrice> = emptyList(),
    val totalPaymentFee: Price? = null,
    val termsAndConditions: TermsAndConditions? = null,
    val residualValue: Price? = null,
    val residualValueDocuments: List<ResidualValueDocument> = emptyList(),
    val warnings: List<OrderWarnings> = emptyList(),
    val locationSpecificTextList: List<String> = emptyList(),
) : Parcelable
