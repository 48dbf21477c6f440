/*
 * Parcelable line item of an order: its type, current and old prices in cash and miles, the
 * passenger, booking unit, connection and segment it concerns, and type-specific details such as
 * seat numbers, baggage allowances, CO2, distance, fuel, capacity, usage time and a wifi code.
 */
package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * productType is the only property that cannot be null: it defaults to OrderProductType.OTHER, so
 * an instance built with no arguments still has a type; every other property defaults to null.
 */
@Parcelize
data class Product(
    val productType: OrderProductType = OrderProductType.OTHER,
    val productTypeText: String? = null,
    val price: Price? = null,
    val oldPrice: Price? = null,
    val paymentPrice: Price? = null,
    val paymentMilesPrice: Price? = null,
    val milesPrice: Price? = null,
    val passenger: Passenger? = null,
    val btu: Btu? = null,
    val connection: Connection? = null,
    val segment: Segment? = null,
    val status: String? = null,
    val code: String? = null,
    val name: String? = null,
    val seatNumber: String? = null,
    val extraSeatNumbers: String? = null,
    val unit: String? = null,
    val baseAllowance: Int? = null,
    val extraAllowance: Int? = null,
    val boughtAllowance: Int? = null,
    val co2Kg: Double? = null,
    val distanceKm: Int? = null,
    val fuelLiters: Int? = null,
    val capacity: String? = null,
    val productUsageTime: Int? = null,
    val wifiCode: String? = null,
) : Parcelable
