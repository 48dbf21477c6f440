package com.garneren.mobile.android.booking.feature.extension

import com.garneren.mobile.android.booking.feature.model.common.CurrencyType
import com.garneren.mobile.android.common.util.helper.RoundedPriceFormatter
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Price
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.PriceInMiles
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.TaxDetails
import kotlin.math.abs
import kotlin.math.ceil

/**
 * Return a formatted price string depending on a specific [Price]. Can return the effective price if the
 *  option useEffectivePrice is activated
 *
 * @param roundUp Whether prices output should be rounded
 * @param currencyType Whether prices output should be formatted as regular currencies or miles
 * @param useEffectivePrice Whether the price should use effective price or regular price is chosen
 */
fun Price.formatPrice(roundUp: Boolean = false, currencyType: CurrencyType = CurrencyType.REGULAR, useEffectivePrice: Boolean = false): String {

    // The effective price replaces the total only when requested; the currency comes from
    // currencyValue in both cases.
    val amount = when {
        useEffectivePrice -> effectivePrice
        else -> totalPrice
    }
    val currency = this.currency

    return formatAmount(amount = amount, symbol = currency, roundUp = roundUp, currencyType = currencyType)
}

/**
 * Return a formatted price string depending on a specific [PriceInMiles].
 * @param roundUp Whether prices output should be rounded
 */
fun PriceInMiles.formatMiles(roundUp: Boolean = false): String {
    // A non-null adjusted total takes precedence over the plain total.
    val amount = totalPrice
    val currency = this.currency

    return formatAmount(amount = amount, symbol = currency, roundUp = roundUp, currencyType = CurrencyType.MILES)
}

/**
 * Return a formatted price string depending on a specific [TaxDetails].
 * @param roundUp Whether prices output should be rounded
 * @param showPlus Whether price should be shown with a +
 */
fun TaxDetails.formatTaxDetails(roundUp: Boolean = false, showPlus: Boolean = false): String {
    val amount = adjustedTotalPrice ?: totalPrice
    val currency = this.currency

    val price = formatAmount(amount = amount, symbol = currency, roundUp = roundUp, currencyType = CurrencyType.REGULAR)
    return price.prefixWithText("+", showPlus)
}

/**
 * Return a formatted price string depending on a specific order [com.garneren.mobile.android.travelapi.order.model.response.Price].
 * @param roundUp Whether prices output should be rounded
 */
fun com.garneren.mobile.android.travelapi.order.model.response.Price.formatOrderPrice(roundUp: Boolean = false, currencyType: CurrencyType = CurrencyType.REGULAR): String {
    return formatAmount(amount = amount, symbol = currencyCode, roundUp = roundUp, currencyType = currencyType)
}

/**
 * Return a formatted price string depending on an amount
 * @param amount Amount to format
 * @param symbol Symbol to put before or after the price depending on prices formatting settings.
 *               Can be an empty string if no symbol should be shown, null if no Currency nor Symbol available.
 * @param roundUp Whether prices output should be rounded
 * @param currencyType Whether prices output should be formatted as regular currencies or miles
 * @param absolute Whether the price should be seen as an absolute value
 * @param showPlus Whether price should be shown with a +
 */
fun formatAmount(
    amount: Double?,
    symbol: String? = null,
    roundUp: Boolean = false,
    currencyType: CurrencyType = CurrencyType.REGULAR,
    absolute: Boolean = false,
    showPlus: Boolean = false
): String {
    val roundedAmount = amount?.let { value ->
        if (roundUp) {
            // ceil rounds toward positive infinity: 12.01 becomes 13, while -12.5 becomes -12.
            ceil(value)
        } else {
            value
        }
    }

    val amountFormat = when (currencyType) {
        CurrencyType.REGULAR -> {
            // Without a symbol, two decimals are always shown, even with roundUp, so 13.0 prints
            // as "13.00".
            if (!symbol.isNullOrEmpty()) {
                if (roundUp) {
                    "%1\$s %2\$.0f"
                } else {
                    "%1\$s %2\$.2f"
                }
            } else {
                "%2\$.2f"
            }
        }

        // Miles put the label after the amount, e.g. "1500 Miles"; the symbol argument is ignored
        // here.
        CurrencyType.MILES -> {
            if (roundUp) {
                "%2\$.0f %1\$s"
            } else {
                "%2\$.2f %1\$s"
            }
        }
    }
    val finalAmount = if (amount != null) {
        if (absolute) {
            // roundedAmount is non-null whenever amount is.
            abs(roundedAmount!!)
        } else {
            roundedAmount
        }
    } else {
        roundedAmount
    }
    // String.format uses the default locale, so the decimal separator follows the device (e.g.
    // "12,50"). A null amount is formatted by %f as "null".
    val formattedAmount =
        String.format(
            amountFormat,
            if (currencyType == CurrencyType.MILES) "Miles" else symbol,
            finalAmount
        )

    // The sign is joined with a space, giving "+ EUR 12.00".
    return formattedAmount.prefixWithText("+", showPlus)
}

fun PriceInMiles.formatRoundedMiles(): String {
    val amount = totalPrice

    return RoundedPriceFormatter().formatFixedPrice(amount, true)
}

fun com.garneren.mobile.android.travelapi.order.model.response.Price.formatRoundedOrderPrice(): String {
    return RoundedPriceFormatter().formatFixedPrice(amount, true)
}

/**
 * Prefix and text are always separated by one space.
 */
fun String.prefixWithText(text: String = "+", addPrefix: Boolean): String {
    return if (addPrefix) {
        "$text ${this}"
    } else {
        this
    }
}
