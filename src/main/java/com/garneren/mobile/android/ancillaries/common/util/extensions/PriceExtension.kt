/*
 * Turns offer and total prices into display strings and sums offer prices. Each formatter takes
 * one amount (the base, effective, strike-through or total amount), returns null when it is
 * missing, and otherwise builds a fresh formatter for the currency code. Accurate or rounded
 * formatting is chosen by one flag, read lazily through an injected feature-flag repository and
 * shared by all four price formatters. Miles are formatted separately, and a zero miles value
 * counts as absent.
 */
package com.garneren.mobile.android.ancillaries.common.util.extensions

import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.extensions.getEffectivePrice
import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.common.util.helper.AccuratePriceFormatter
import com.garneren.mobile.android.common.util.helper.MilesFormatter
import com.garneren.mobile.android.common.util.helper.RoundedPriceFormatter
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyFlag
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import org.koin.java.KoinJavaComponent.inject

fun Price.formatPrice(): String? {
    val amount = this.amount
    return if (amount != null) {
        if (isAccurateFormat) {
            val formatter = AccuratePriceFormatter()
            formatter.formatPrice(amount, currencyCode)
        } else {
            val formatter = RoundedPriceFormatter()
            formatter.formatPrice(amount, currencyCode)
        }
    } else {
        null
    }
}

fun TotalPriceData.formatTotalPrice(): String? {
    val amount = this.monetaryAmount
    return if (amount != null) {
        if (isAccurateFormat) {
            val formatter = AccuratePriceFormatter()
            formatter.formatPrice(amount, currencyCode)
        } else {
            val formatter = RoundedPriceFormatter()
            formatter.formatPrice(amount, currencyCode)
        }
    } else {
        null
    }
}

/**
 * Same as formatPrice, except the amount comes from getEffectivePrice, so it is null whenever that
 * call returns null.
 */
fun Price.formatCartPrice(): String? {
    val amount = this.getEffectivePrice()
    return if (amount != null) {
        if (isAccurateFormat) {
            val formatter = AccuratePriceFormatter()
            formatter.formatPrice(amount, currencyCode)
        } else {
            val formatter = RoundedPriceFormatter()
            formatter.formatPrice(amount, currencyCode)
        }
    } else {
        null
    }
}

/**
 * Formats strikeThroughAmount and gives null for prices that have none.
 */
fun Price.formatAlternatePrice(): String? {
    val amount = this.strikeThroughAmount
    return if (amount != null) {
        if (isAccurateFormat) {
            val formatter = AccuratePriceFormatter()
            formatter.formatPrice(amount, currencyCode)
        } else {
            val formatter = RoundedPriceFormatter()
            formatter.formatPrice(amount, currencyCode)
        }
    } else {
        null
    }
}

/**
 * Zero is treated like null, so 0 miles gives null, while 1200 is passed to formatMilesPlain.
 */
fun Price.formatMiles(): String? {
    return this.milesAmount
        ?.takeIf { it != 0L }
        ?.let { MilesFormatter().formatMilesPlain(it) }
}

fun TotalPriceData.formatTotalMiles(): String? {
    return this.milesAmount
        ?.takeIf { it != 0L }
        ?.let { MilesFormatter().formatMilesPlain(it) }
}

/**
 * Resolved through Koin the first time it is read, which happens inside the isAccurateFormat
 * initializer.
 */
private val optimizelyRepository: IOptimizelyRepository by inject(IOptimizelyRepository::class.java)

// The price format variation is read once and reused afterwards
private val isAccurateFormat: Boolean by lazy {
    // The result is compared with the decimal variation's key, so any other value, including the
    // original variation passed here, selects rounded formatting.
    val severityColourValue = optimizelyRepository.getVariation(
        OptimizelyFlag.ANCILLARY_PRICE_FORMAT,
        OptimizelyVariationType.VARIATION_A_ORIGINAL
    )
    severityColourValue == OptimizelyVariationType.VARIATION_B_DECIMAL.key
}

/**
 * Sums offer prices the way the order prices are summed: the first price fixes the type, prices of
 * another type are dropped, amounts and miles of the same type are added, and an empty list gives
 * null.
 */
fun Iterable<Price>.sumPrices(): Price? =
    fold<Price, Price?>(null) { acc, price ->
        when {
            // The first price fixes the result's priceType, and copying keeps the result distinct
            // from the list's own element.
            acc == null -> price.copy()
            // For A(10.0, 100 miles), A(null, 50), B(5.0) the result is A(10.0, 150): a null
            // amount keeps the running amount, and B is dropped.
            acc.priceType == price.priceType -> acc.copy(
                amount = price.amount?.plus(acc.amount ?: 0.0) ?: acc.amount,
                milesAmount = price.milesAmount?.plus(acc.milesAmount ?: 0L) ?: acc.milesAmount
            )
            else -> acc
        }
    }
