/*
 * Builds a checkout row that shows how many miles and how much cash are used, each as a title over
 * an amount with part of the amount set in a larger headline style. The public composable collects
 * one label lambda per non-null amount and then emits them inside a FlowRow, reversing the order
 * unless the mode is miles and cash. The private helpers format each amount and work out which
 * character range to highlight, passing it to a shared builder that skips styling when no range is
 * found.
 */
package com.tornetec.android.totoro.checkout.composable.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import com.garneren.mobile.android.common.util.helper.MilesFormatter
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppAnnotatedText
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.addType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.tornetec.android.totoro.checkout.helper.formatMiles
import com.tornetec.android.totoro.checkout.helper.formatPriceAmount
import com.tornetec.android.totoro.checkout.models.MixedPaymentMode

@Composable
@Suppress("LongMethod", "LongParameterList")
fun CheckoutMilesAndCashUsedComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    milesAmount: Long?,
    currencyCode: String?,
    cashAmount: Double?,
    mode: MixedPaymentMode?,
    color: Color? = null
) {
    // Each entry is a deferred composable added only when its amount is non-null, so the row holds
    // zero, one or two labels; miles is added before cash, which sets the base order used below.
    val items = mutableListOf<@Composable () -> Unit>().apply {
        milesAmount?.let { amount ->
            add {
                FormattedPriceLabel(
                    automationTag = "${automationTagPrefix}_miles",
                    title = stringResource(id = R.string.checkout_miles_you_use_label),
                    amount = getMilesPriceAnnotatedLabel(amount),
                    color = color
                )
            }
        }
        cashAmount?.let { amount ->
            add {
                FormattedPriceLabel(
                    automationTag = "${automationTagPrefix}_currency",
                    title = stringResource(id = R.string.checkout_miles_you_pay_label),
                    amount = getCashPriceAnnotatedLabel(currencyCode, amount),
                    color = color
                )
            }
        }
    }

    // SpaceBetween pushes two labels to opposite edges, and FlowRow wraps the second onto a new
    // line when the width is too small for both.
    FlowRow(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalArrangement = Arrangement.SpaceBetween,
        content = {
            // Miles come first only in miles and cash mode, otherwise the order is reversed
            when (mode == MixedPaymentMode.MILES_AND_CASH) {
                true -> {
                    items.forEach { it() }
                }

                // A null mode also lands here, so cash is shown first; with a single item the
                // reversal changes nothing.
                false -> {
                    items.reversed().forEach { it() }
                }
            }
        }
    )
}

/**
 * Tags derive from the caller's tag, e.g. prefix "pay" gives "pay_miles_title_label" and
 * "pay_miles_amount_label"; title and amount share the same optional color.
 */
@Composable
private fun FormattedPriceLabel(
    automationTag: String,
    title: String,
    amount: AnnotatedString,
    color: Color?
) {
    Column {
        AppText(
            modifier = Modifier.automationTag("${automationTag}_title_label"),
            type = AeroTextType.Body.SM.Regular,
            text = title,
            color = color
        )
        AppAnnotatedText(
            modifier = Modifier.automationTag("${automationTag}_amount_label"),
            text = amount,
            color = color
        )
    }
}

/**
 * Appends the whole text, then styles only the range from startAnnotation up to endAnnotation as
 * an XS headline; characters outside it keep the default text style.
 */
@Composable
private fun createAnnotatedPriceString(amountText: String, startAnnotation: Int, endAnnotation: Int): AnnotatedString {
    return buildAnnotatedString {
        append(amountText)
        // -1 means there is no range to highlight
        if (startAnnotation != -1) {
            addType(
                AeroTextType.Headline.XS,
                startAnnotation,
                endAnnotation
            )
        }
    }
}

@Composable
private fun getCashPriceAnnotatedLabel(currencyCode: String?, cashAmount: Double?): AnnotatedString {
    val code = currencyCode ?: ""
    val formattedAmount = cashAmount?.let { formatPriceAmount(it, code) } ?: ""
    // The highlight skips the first code.length characters and runs to the end, so with code "EUR"
    // and a formatted text of length 9, indices 3 to 9 are styled.
    val start = code.length
    val end = formattedAmount.length
    return createAnnotatedPriceString(formattedAmount, start, end)
}

@Composable
private fun getMilesPriceAnnotatedLabel(milesAmount: Long?): AnnotatedString {
    val context = LocalContext.current
    val formattedAmount = milesAmount?.run { formatMiles(milesAmount, context) } ?: ""
    val amountOnly = MilesFormatter().formatMilesPlain(milesAmount)
    // If the plain number sits inside the formatted text, e.g. "1,200" in "1,200 Miles", start is
    // 0 and end 5; if it is not found, indexOf gives -1 and the label is left unstyled.
    val start = formattedAmount.indexOf(amountOnly)
    val end = start + amountOnly.length
    return createAnnotatedPriceString(formattedAmount, start, end)
}
