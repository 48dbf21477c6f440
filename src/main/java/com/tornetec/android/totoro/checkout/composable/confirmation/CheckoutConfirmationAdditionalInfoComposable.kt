/*
 * Renders the additional-information section of the checkout confirmation screen from an optional
 * success state. The public composable stacks up to three optional blocks in a column: a remaining
 * miles balance card, an information card listing residual voucher documents, and a payment
 * additional-info heading with HTML text and an optional link. Each block appears only when its
 * source value in the success state is present and, for text, passes the non-empty check, so a
 * null state renders an empty column. The two private helpers are called only from it: one draws
 * the miles card and one builds the voucher message text.
 */
package com.tornetec.android.totoro.checkout.composable.confirmation

import android.text.style.URLSpan
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import com.garneren.mobile.android.booking.feature.extension.formatAmount
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.common.util.helper.MilesFormatter
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppAnnotatedText
import com.garneren.mobile.android.ui.base.compose.components.text.AppHtmlClickableText
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.ApplySpanStyle
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.checkout.extension.getAdditionalInfoUrl
import com.tornetec.android.totoro.checkout.models.CheckoutOrderDetailsData
import com.tornetec.android.totoro.checkout.state.CheckoutConfirmationUiState

/**
 * Every child gets an automation tag made by appending a fixed suffix to automationTagPrefix, so
 * each element can be found separately in UI tests.
 */
@Composable
fun CheckoutConfirmationAdditionalInfoComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    success: CheckoutConfirmationUiState.Success?
) {
    // Read once so that the additional-info block and its nested link use the same payment method.
    val paymentMethod = success?.paymentStatus?.paymentMethod
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {

        // Only a null balance hides the card; a balance of zero is still present, so the card is
        // shown with that value.
        success?.paymentStatus?.milesBalance?.let { milesBalance ->
            RemainingMilesBalanceComposable(
                modifier = Modifier.padding(top = AeroPaddings.padding12),
                automationTagPrefix = automationTagPrefix,
                milesBalance = milesBalance
            )
        }

        // The helper yields null when the order details or the document list are null, or when the
        // list fails the non-empty check. The takeIf also drops an empty result, so the card
        // appears only with voucher text to show. The card cannot be dismissed and uses the
        // residual voucher title.
        getVouchersRemainingInfoText(success?.orderDetails)
            ?.takeIf { it.isNotNullOrEmpty() }
            ?.let { vouchersRemainingInfo ->
                NotificationCard(
                    Severity.Information,
                    vouchersRemainingInfo,
                    Modifier.padding(top = AeroPaddings.padding12)
                        .automationTag("${automationTagPrefix}_new_vouchers_info_card"),
                    stringResource(id = R.string.checkout_confirmation_residual_voucher_title),
                    isDismissible = false
                )
            }

        // The heading, the HTML body and the link are all inside this let, so neither a title nor
        // a link appears without additional info text.
        paymentMethod?.additionalInfo?.takeIf { it.isNotNullOrEmpty() }?.let { additionalInfo ->
            AppText(
                modifier = Modifier.fillMaxWidth().padding(top = AeroPaddings.padding24)
                    .automationTag("${automationTagPrefix}_payment_additional_info_title"),
                text = stringResource(R.string.checkout_confirmation_additional_info_title),
                textType = AeroTextType.Headline.XS
            )
            // additionalInfo is passed as HTML markup rather than plain text, so its own tags
            // decide the formatting and any clickable parts.
            AppHtmlClickableText(
                modifier = Modifier.padding(top = AeroPaddings.padding12)
                    .automationTag("${automationTagPrefix}_payment_additional_info_value"),
                htmlText = additionalInfo
            )
            // The link is rendered only when the URL taken from the payment method's links passes
            // the non-empty check.
            paymentMethod?.links?.getAdditionalInfoUrl()?.takeIf { it.isNotNullOrEmpty() }?.let { link ->
                val annotatedString = buildAnnotatedString {
                    // The URL is appended as the visible text, and the URL span then covers the
                    // range from 0 to link.length, which is the whole string. For example, a
                    // 20-character URL gets the span over 0..20, so the entire text is the link.
                    append(link)
                    ApplySpanStyle(null, URLSpan(link), 0, link.length)
                }
                AppAnnotatedText(
                    modifier = Modifier.automationTag("${automationTagPrefix}_payment_additional_info_link"),
                    text = annotatedString
                )
            }
        }
    }
}

/**
 * Draws a rounded card whose row holds an icon and a flow row with a label and a value. On narrow
 * widths the flow row lets the value wrap below the label.
 */
@Composable
private fun RemainingMilesBalanceComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    milesBalance: Long
) {
    // Clip comes before background, so the card colour is drawn inside the rounded radius8 corners
    // rather than as a square behind them.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(AeroRadius.radius8))
            .background(TrinityTheme.aeroColors.surface.card)
            .automationTag("${automationTagPrefix}_miles_balance_card"),
        contentAlignment = Alignment.CenterStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = AeroPaddings.padding16, horizontal = AeroPaddings.padding12),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // With a null contentDescription, accessibility services skip the icon.
            Image(
                modifier = Modifier
                    .size(AeroDimensions.dimension24)
                    .automationTag("${automationTagPrefix}_flying_blue_logo"),
                painter = painterResource(id = R.drawable.ic_accounthub_flyingblue),
                contentDescription = null
            )
            FlowRow(
                modifier = Modifier
                    .padding(start = AeroPaddings.padding16),
                horizontalArrangement = Arrangement.Start,
                verticalArrangement = Arrangement.Center
            ) {
                AppText(
                    modifier = Modifier.automationTag("${automationTagPrefix}_miles_balance_label"),
                    text = stringResource(R.string.bf_checkout_miles_balance_label),
                    color = TrinityTheme.aeroColors.content.primary
                )
                // Keeps a fixed gap between the label and the value when they share a line in the
                // flow row.
                Spacer(modifier = Modifier.width(AeroDimensions.dimension4))
                // A new formatter is created each time this composable runs, and it turns the raw
                // Long balance into the displayed text.
                val formattedBalance = MilesFormatter().formatMiles(milesBalance)
                AppText(
                    modifier = Modifier.automationTag("${automationTagPrefix}_miles_balance_value"),
                    text = formattedBalance,
                    color = TrinityTheme.aeroColors.content.primary,
                    textType = AeroTextType.Body.MD.Bold
                )
            }
        }
    }
}

/**
 * Builds the message informing the user about residual voucher documents, one line per document
 */
@Composable
private fun getVouchersRemainingInfoText(orderDetails: CheckoutOrderDetailsData?): AnnotatedString? {
    // Each residual document maps to one localized message that holds its document number (passed
    // through orDash) and an amount formatted from the value's amount and currency code. When
    // value is null, both of those arguments are null.
    val vouchersMessage = orderDetails?.residualValueDocuments
        ?.map { residualValueDocument ->
            residualValueDocument.value.let { value ->
                stringResource(
                    R.string.checkout_confirmation_residual_voucher_message,
                    residualValueDocument.documentNumber.orDash(),
                    formatAmount(value?.amount, value?.currencyCode)
                )
            }
        }
    // An empty message list becomes null instead of empty text, which lets the caller hide the
    // card.
    return vouchersMessage
        ?.takeIf { it.isNotEmptyCollection() }
        ?.let { messages ->
            buildAnnotatedString {
                messages.forEachIndexed { index, string ->
                    append(string)
                    // A newline is added only between entries, not after the last one. For
                    // example, three messages give "a\nb\nc", with two line breaks.
                    if (index < messages.lastIndex) append("\n")
                }
            }
        }
}
