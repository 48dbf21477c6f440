/*
 * Serializable holder for a display price, a total price and their currency, all with default
 * values.
 */
package com.garneren.mobile.android.booking.feature.entity.lowestfares

import java.io.Serializable

data class SimplePrice(
    val displayPrice: Double = 0.0,
    val totalPrice: Double = 0.0,
    val currency: String = "",
) : Serializable
