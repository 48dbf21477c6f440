package com.garneren.mobile.android.booking.feature.extension

/**
 * Formats this amount with its currency symbol through [formatAmount], e.g. 129.4 with "EUR" and
 * roundUp gives "EUR 130". A null amount is formatted as [formatAmount] formats it.
 */
fun Double?.format(symbol: String, roundUp: Boolean = false): String {
    return formatAmount(amount = this, symbol = symbol, roundUp = roundUp)
}
