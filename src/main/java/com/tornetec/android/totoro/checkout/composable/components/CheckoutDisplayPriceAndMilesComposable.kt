/*
 * Renders a centered two-line price block for checkout: a styled main price and a smaller
 * secondary price. The public composable picks which amount leads. Cash leads when not in
 * reward-miles mode and a cash price exists; otherwise miles leads. It builds the main line with
 * one of two private label builders, each of which restyles part of the formatted text. The
 * secondary line is the other amount as plain text, with a leading "+" only when the main line has
 * content. A non-null surchargeLabel replaces every text style and drops the fixed primary color.
 */
package com.tornetec.android.totoro.checkout.composable.components

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import com.garneren.mobile.android.common.util.helper.MilesFormatter
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppAnnotatedText
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.addType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.checkout.helper.toFormattedMiles
import com.tornetec.android.totoro.checkout.helper.toFormattedPrice
import com.tornetec.android.totoro.checkout.models.CheckoutPrice

@Composable
fun CheckoutDisplayPriceAndMilesComposable(
    modifier: Modifier = Modifier,
    isRewardMiles: Boolean = false,
    isLoading: Boolean = false,
    automationTagPrefix: String,
    cashPrice: CheckoutPrice? = null,
    milesPrice: CheckoutPrice? = null,
    surchargeLabel: AeroTextType? = null,
    showSurcharge: Boolean = false,
) {
    // The context is needed only to format miles amounts, on either path.
    val context = LocalContext.current

    // Reward mode takes the miles branch even when a cash price exists, and the cash amount then
    // becomes the subtitle.
    val (priceTitle, priceSubtitle) = if (isRewardMiles.not() && cashPrice != null) {
        val priceLabel = getCashPriceAnnotatedLabel(
            price = cashPrice,
            showLabel = surchargeLabel == null,
            showSurcharge = showSurcharge,
        )
        // The subtitle is the miles text, prefixed with "+" only when the cash title is not blank.
        // With a non-blank title and miles text "5,000", it becomes "+ 5,000". A null milesPrice
        // yields an empty string, which is hidden below.
        priceLabel to priceLabel.isNullOrBlank().not().joinPriceParts(
            priceLabel = milesPrice?.toFormattedMiles(context),
        )
    } else {
        val priceLabel = getMilesPriceAnnotatedLabel(
            context = context,
            milesPrice = milesPrice,
            showLabel = surchargeLabel == null,
        )
        priceLabel to priceLabel.isNullOrBlank().not().joinPriceParts(
            priceLabel = cashPrice?.toFormattedPrice(),
        )
    }

    // The shimmer covers the whole column while loading, but both lines are still composed.
    Column(
        modifier = modifier.shimmer(visible = isLoading),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A blank title is skipped entirely, so a missing main price leaves only the subtitle or
        // an empty column.
        priceTitle.takeIf { it.isNullOrBlank().not() }?.let { rewardPrice ->
            val labelAutomationTag = if (isRewardMiles)
                "_reward_miles_price_label" else "_cash_price_label"
            // Without a surchargeLabel, reward titles use MD Regular and cash titles use XL Bold.
            // The builders add their inner spans only when surchargeLabel is null.
            AppAnnotatedText(
                modifier = Modifier.automationTag("$automationTagPrefix$labelAutomationTag"),
                type = surchargeLabel ?: if (isRewardMiles) {
                    AeroTextType.Body.MD.Regular
                } else {
                    AeroTextType.Body.XL.Bold
                },
                text = rewardPrice,
                color = if (surchargeLabel != null) null else TrinityTheme.aeroColors.text.primary,
                textAlign = TextAlign.Center,
            )
        }

        // The lambda parameter shadows the cashPrice argument and holds whichever secondary text
        // was built, which is the miles amount on the cash path.
        priceSubtitle.takeIf { it.isNullOrBlank().not() }?.let { cashPrice ->
            val priceAutomationTag = if (isRewardMiles)
                "_reward_cash_price_label" else "_miles_price_label"
            AppText(
                modifier = Modifier.automationTag("$automationTagPrefix$priceAutomationTag"),
                type = surchargeLabel ?: AeroTextType.Body.SM.Regular,
                text = cashPrice,
                color = if (surchargeLabel != null) null else TrinityTheme.aeroColors.text.primary,
                textAlign = TextAlign.Center,
            )
        }
    }
}

@Composable
private fun getCashPriceAnnotatedLabel(
    price: CheckoutPrice? = null,
    showLabel: Boolean,
    showSurcharge: Boolean,
): AnnotatedString {
    val priceWithTaxes = price?.toFormattedPrice(showSurcharge = showSurcharge) ?: ""
    val currency = price?.currencyCode ?: ""
    // Only the first occurrence of the currency code inside the formatted price gets MD Regular,
    // and only when showLabel is true.
    val indexCurrency = priceWithTaxes.indexOf(currency)
    return buildAnnotatedString {
        append(priceWithTaxes)
        if (indexCurrency != -1 && showLabel) {
            addType(
                AeroTextType.Body.MD.Regular,
                start = indexCurrency,
                end = indexCurrency + currency.length,
            )
        }
    }
}

@Composable
private fun getMilesPriceAnnotatedLabel(
    context: Context,
    milesPrice: CheckoutPrice? = null,
    showLabel: Boolean,
): AnnotatedString {
    val priceFormatted = milesPrice?.toFormattedMiles(context) ?: ""
    // The whole amount is formatted on its own and then searched for inside the full miles text.
    // Only that number portion is set in XL Bold, and any surrounding wording keeps the base
    // style.
    val milesCurrency = MilesFormatter().formatWholeAmount(milesPrice?.amount)
    val indexCurrency = priceFormatted.indexOf(milesCurrency)
    return buildAnnotatedString {
        append(priceFormatted)
        if (indexCurrency != -1 && showLabel) {
            addType(
                AeroTextType.Body.XL.Bold,
                start = indexCurrency,
                end = indexCurrency + milesCurrency.length,
            )
        }
    }
}

// Prefixes the secondary price with "+" when a main price is displayed above it.
private fun Boolean.joinPriceParts(
    priceLabel: String?,
): String = listOfNotNull(
    if (this && priceLabel.isNullOrBlank().not()) "+" else null, priceLabel,
).joinToString(" ")
