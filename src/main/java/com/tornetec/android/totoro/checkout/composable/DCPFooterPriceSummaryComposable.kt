/*
 * Renders the DCP payment footer as a full-width column holding a single summary row. The label
 * side shows a bold title and a link-colored fees label whose tap calls onFeesInformationClick.
 * The price side is filled only once orderDetailsUiState is Success. Its order details feed the
 * cash amount, the miles amount and the reward flag passed to
 * CheckoutDisplayPriceAndMilesComposable.
 */
package com.tornetec.android.totoro.checkout.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.checkout.composable.components.CheckoutDisplayPriceAndMilesComposable
import com.tornetec.android.totoro.checkout.composable.components.CheckoutPriceSummaryRowComposable
import com.tornetec.android.totoro.checkout.models.CheckoutPrice
import com.tornetec.android.totoro.checkout.state.CheckoutOrderDetailsUiState

/**
 * Footer price summary for the DCP payment page.
 * Shows either the explicit price or the payment price from the order details.
 */
@Composable
fun DCPFooterPriceSummaryComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    showCashPrice: Boolean,
    price: CheckoutPrice? = null,
    orderDetailsUiState: CheckoutOrderDetailsUiState,
    onFeesInformationClick: () -> Unit,
) {
    // Keyed on orderDetailsUiState, so a new state instance rebuilds the derived value. Any
    // non-Success state gives null, which leaves the price side empty while the title and fees
    // label still show.
    val orderDetails = remember(orderDetailsUiState) {
        // The safe cast with as? turns every other CheckoutOrderDetailsUiState subtype into null
        // instead of throwing.
        derivedStateOf {
            (orderDetailsUiState as? CheckoutOrderDetailsUiState.Success)?.orderDetails
        }
    }

    // Every tag in this footer starts with automationTagPrefix, so tests can find each piece. For
    // example, the prefix "dcp_footer" gives "dcp_footer_wrapper" here and
    // "dcp_footer_total_amount_label" for the title.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .automationTag("${automationTagPrefix}_wrapper"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The fees label goes through clickableDebounce with showIndication set to false, so
        // tapping it shows no press indication.
        CheckoutPriceSummaryRowComposable(
            automationTagPrefix = automationTagPrefix,
            labelContent = {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Title
                    AppText(
                        modifier = Modifier.automationTag("${automationTagPrefix}_total_amount_label"),
                        type = AeroTextType.Body.SM.Bold,
                        text = stringResource(R.string.checkout_cc_payment_title)
                    )
                    // Fees information
                    AppText(
                        modifier = Modifier
                            .automationTag("${automationTagPrefix}_show_price_details_label")
                            .clickableDebounce(showIndication = false) { onFeesInformationClick() },
                        type = AeroTextType.Body.SM.Regular,
                        color = TrinityTheme.aeroColors.text.link,
                        text = stringResource(R.string.checkout_cc_payment_fee_label)
                    )
                }
            },
            priceContent = {
                orderDetails.value?.let { details ->
                    // Use the given price, otherwise the reward payment price, otherwise the total payment price
                    val priceToDisplay = price ?: details.totalRewardPrice?.totalPaymentPrice ?: details.totalPaymentPrice
                    
                    // Example with price null: if totalRewardPrice is set, the cash shown is its
                    // totalPaymentPrice and the miles are its totalMilesPrice. If totalRewardPrice
                    // is null, the cash falls back to details.totalPaymentPrice and milesPrice is
                    // null. A non-null price replaces only the cash, and the miles still come from
                    // details.
                    CheckoutDisplayPriceAndMilesComposable(
                        isRewardMiles = details.isRewardFlow,
                        automationTagPrefix = automationTagPrefix,
                        cashPrice = priceToDisplay,
                        milesPrice = details.totalRewardPrice?.totalMilesPrice
                    )
                }
            }
        )
    }
}
