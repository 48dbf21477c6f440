package com.tornetec.android.totoro.checkout.helper

import android.content.Context
import com.garneren.mobile.android.common.util.helper.MilesFormatter
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.checkout.models.CheckoutPrice

/**
 * The cash amount of a checkout price in its currency, e.g. "€12.50"; with [showSurcharge] it is
 * shown as what comes on top of a miles price ("+ €12.50"). A price without an amount gives "".
 */
fun CheckoutPrice.toFormattedPrice(showSurcharge: Boolean = false): String {
    val label = formatPrice(this)
    return if (showSurcharge && label.isNotEmpty()) "+ $label" else label
}

/**
 * The miles of a checkout price, e.g. "12,000 Miles". A price without an amount gives "".
 */
fun CheckoutPrice.toFormattedMiles(context: Context): String =
    amount?.let { context.getString(R.string.generic_miles, MilesFormatter().formatWholeAmount(it)) }.orEmpty()
