package com.tornetec.android.totoro.checkout.helper

import android.content.Context
import com.garneren.mobile.android.common.util.helper.AccuratePriceFormatter
import com.garneren.mobile.android.common.util.helper.MilesFormatter
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.order.model.response.Price

/**
 * The amount of a price in its currency, e.g. "€12.50". A deduction is shown with "-", a bonus
 * with "+". A price without an amount gives "".
 */
fun Price?.getAmountLabel(isNegative: Boolean = false, isBonus: Boolean = false): String {
    val amount = this?.amount ?: return ""
    val sign = when {
        isNegative -> "-"
        isBonus -> "+"
        else -> ""
    }
    return sign + AccuratePriceFormatter().formatPrice(amount, currencyCode)
}

/**
 * A miles price (its amount is the number of miles), e.g. "12,000 Miles". A price without an
 * amount gives "".
 */
fun Price?.getMilesLabel(context: Context): String =
    this?.amount?.let { miles -> context.getString(R.string.generic_miles, MilesFormatter().formatWholeAmount(miles)) }.orEmpty()

/**
 * What is paid in miles and cash, e.g. "12,000 Miles + €12.50"; only the cash amount when no
 * miles are paid, only the miles when no cash is.
 */
fun Price?.getMilesAmountLabel(context: Context, miles: Price?): String {
    val milesLabel = miles?.takeIf { (it.amount ?: 0.0) > 0 }.getMilesLabel(context)
    val amountLabel = this?.takeIf { (it.amount ?: 0.0) > 0 || milesLabel.isEmpty() }.getAmountLabel()
    return listOf(milesLabel, amountLabel).filter { it.isNotEmpty() }.joinToString(" + ")
}
