/*
 * Carries one flight product: per-passenger prices, optional price variants, a reservation and a
 * status.
 */
package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, so each nested type must be Parcelable.
 */
@Parcelize
data class FlightProduct(
    val pricesPerPassenger: List<PricesPerPassengerItem> = emptyList(),
    val price: Price?=null,
    val oldPrice: Price?=null,
    val paymentPrice: Price?=null,
    val paymentMilesPrice: Price?=null,
    val milesPrice: Price?=null,
    val productTypeText: String?=null,
    val reservation: Reservation?=null,
    val status: String?=null,
) : Parcelable
