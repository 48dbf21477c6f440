package com.garneren.mobile.android.cul.order.extensions

import com.garneren.mobile.android.travelapi.order.model.response.Price

/**
 * Adds two order prices: the amounts are summed (a missing amount counts as zero) and the first
 * price's currency and name are kept.
 */
operator fun Price.plus(other: Price): Price =
    copy(amount = (amount ?: 0.0) + (other.amount ?: 0.0), currencyCode = currencyCode ?: other.currencyCode)

/**
 * A missing price on either side leaves the other one unchanged; two missing prices give null.
 */
@JvmName("plusNullable")
operator fun Price?.plus(other: Price?): Price? = when {
    this == null -> other
    other == null -> this
    else -> this + other
}
