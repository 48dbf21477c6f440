/*
 * Parcelable price breakdown for one passenger type: fare and fare-payment prices in cash and
 * miles, totals, taxes both summed and itemised as TaxesItem entries, airline and non-airline
 * costs, and booking and penalty fees. No value is derived from another here, so each total is
 * carried exactly as given and may be null on its own.
 */
package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PricesPerPassengerItem(
    val passengerType: String? = null,
    val farePrice: Fare? = null,
    val farePaymentPrice: Price? = null,
    val fareMilesPrice: Price? = null,
    val farePaymentMilesPrice: Price? = null,
    val totalPaymentPrice: Price? = null,
    val totalPaymentMilesPrice: Price? = null,
    val totalTaxes: Price? = null,
    val totalPrice: Price? = null,
    val taxes: List<TaxesItem> = emptyList(),
    val totalAirlineCosts: Price? = null,
    val totalNonAirlineCosts: Price? = null,
    val bookingFee: Price? = null,
    val penaltyFee: Price? = null,
) : Parcelable
