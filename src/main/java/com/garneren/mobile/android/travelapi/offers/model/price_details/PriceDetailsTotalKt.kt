/*
 * Holds the currency code that PriceDetailsTotal compares against, ignoring case.
 */
@file:JvmName("PriceDetailsTotalKt")

package com.garneren.mobile.android.travelapi.offers.model.price_details

internal const val MILES = "MILES"
