/*
 * Renders the checkout price summary as an optional flight ticket row followed by one row per
 * ancillary product summary. The public composable builds the summaries from the order's product
 * list. For flight orders it first shows a header with a fare-details link, next to the flight's
 * cash and miles price. Each summary is then handed to a private row composable, which chooses
 * between a price display and a free label. A tap on the link is reported to the caller only
 * through checkoutEvent, as OnShowFareDetailsClicked.
 */
package com.tornetec.android.totoro.checkout.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.checkout.composable.components.CheckoutDisplayPriceAndMilesComposable
import com.tornetec.android.totoro.checkout.composable.components.CheckoutPriceSummaryRowComposable
import com.tornetec.android.totoro.checkout.composable.components.getProductDisplayName
import com.tornetec.android.totoro.checkout.events.CheckoutScreenEvents
import com.tornetec.android.totoro.checkout.extension.buildProductSummaries
import com.tornetec.android.totoro.checkout.models.CheckoutOrderDetailsData
import com.tornetec.android.totoro.checkout.models.CheckoutProductSummary

/**
 * Composable displaying the price summary of ancillary products.
 *
 * This component renders summary rows for each product category.
 * If the order includes a flight product, the ticket price and
 * miles are displayed above the product summary.
 *
 * @param modifier - Modifier for the main composable.
 * @param automationTagPrefix - Prefix for automation tags for testing.
 * @param orderDetailsState - The current state of the checkout order details.
 */
@Composable
fun AncillariesPriceSummaryComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    orderDetailsState: CheckoutOrderDetailsData,
    checkoutEvent: (event: CheckoutScreenEvents) -> Unit
) {
    // Summaries are rebuilt only when a state that is not equal to the previous one arrives, not
    // on every recomposition.
    val productsSummaries by remember(orderDetailsState) {
        derivedStateOf {
            // A missing product list becomes an empty list, so the loop below then renders no
            // rows.
            orderDetailsState.productList?.buildProductSummaries().orEmpty()
        }
    }

    Column(
        modifier = modifier.fillMaxWidth().automationTag("${automationTagPrefix}_wrapper"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the ticket row depends on this flag; the ancillary rows below render for every
        // order.
        if (orderDetailsState.isFlightProduct) {
            CheckoutPriceSummaryRowComposable(
                automationTagPrefix = automationTagPrefix,
                labelContent = { TicketPriceHeader(automationTagPrefix, checkoutEvent) },
                priceContent = {
                    FlightPriceAndMiles(
                        orderDetailsState = orderDetailsState,
                        automationTagPrefix = automationTagPrefix
                    )
                }
            )
        }

        Column(
            modifier = Modifier.fillMaxWidth().padding(vertical = AeroPaddings.padding8),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
        ) {
            // Rows appear in the order buildProductSummaries returns them. Each row's tag prefix
            // appends the product type's name: prefix "p" with a type named X gives
            // "p_X_price_summary".
            productsSummaries.forEach { productType ->
                AncillaryPriceDetailsComposable(
                    automationTagPrefix = "${automationTagPrefix}_${productType.productType.name}_price_summary",
                    summary = productType
                )
            }
        }
    }
}

/**
 * Stacks the ticket price title above a link label whose click is forwarded to checkoutEvent.
 */
@Composable
private fun TicketPriceHeader(
    automationTagPrefix: String,
    checkoutEvent: (event: CheckoutScreenEvents) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        AppText(
            modifier = Modifier.automationTag("${automationTagPrefix}_ticket_price_title_label"),
            text = stringResource(R.string.checkout_footer_ticket_price)
        )
        // The click lambda is remembered per checkoutEvent, so recompositions hand
        // clickableDebounce the same instance while the callback is unchanged.
        AppText(
            modifier = Modifier
                .padding(top = AeroPaddings.padding4)
                .automationTag("${automationTagPrefix}_show_fare_details_link_label")
                .clickableDebounce(onClick = remember(checkoutEvent) {
                    {
                        checkoutEvent(CheckoutScreenEvents.OnShowFareDetailsClicked)
                    }
                }),
            text = stringResource(R.string.checkout_price_split_link),
            color = TrinityTheme.aeroColors.text.link,
            type = AeroTextType.Body.SM.Medium
        )
    }
}

@Composable
private fun FlightPriceAndMiles(
    orderDetailsState: CheckoutOrderDetailsData,
    automationTagPrefix: String
) {
    // If the product list or its flight product is null, nothing is drawn and the row's price slot
    // stays empty. Otherwise the flight's cash and miles prices are shown, in reward-miles mode
    // when the order is in the reward flow.
    orderDetailsState.productList?.flightProduct?.let { flight ->
        CheckoutDisplayPriceAndMilesComposable(
            isRewardMiles = orderDetailsState.isRewardFlow,
            cashPrice = flight.paymentPrice,
            milesPrice = flight.paymentMilesPrice,
            automationTagPrefix = automationTagPrefix
        )
    }
}

/**
 * Builds one summary row: the label is the product type's display name for the summary's count,
 * and the price slot is chosen by the checks below. The only call in this file leaves isRewardFlow
 * at its default, false.
 */
@Composable
private fun AncillaryPriceDetailsComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    summary: CheckoutProductSummary,
    isRewardFlow: Boolean = false
) {
    CheckoutPriceSummaryRowComposable(
        modifier = modifier,
        automationTagPrefix = automationTagPrefix,
        labelContent = {
            AppText(
                text = summary.productType.getProductDisplayName(
                    summary.productCount
                ),
                modifier = Modifier.automationTag("${automationTagPrefix}_count_label")
            )
        },
        priceContent = {
            when {
                // Elvis binds tighter than the comparison, so a missing cash price counts as 0.0.
                // Example: cash 25.0 takes this branch, while null or 0.0 falls through to the
                // miles check.
                summary.totalPaymentPrice?.amount ?: 0.0 > 0 ->
                    CheckoutDisplayPriceAndMilesComposable(
                        cashPrice = summary.totalPaymentPrice,
                        milesPrice = summary.totalMilesPrice,
                        isRewardMiles = isRewardFlow,
                        automationTagPrefix = automationTagPrefix
                    )

                // This branch is reached only when cash is zero or missing. Both branches pass
                // both prices, so cash 0.0 with miles 1500 shows the same display as a paid
                // product. If both amounts are zero, negative or missing, the free label is shown
                // instead.
                summary.totalMilesPrice?.amount ?: 0.0 > 0 ->
                    CheckoutDisplayPriceAndMilesComposable(
                        cashPrice = summary.totalPaymentPrice,
                        milesPrice = summary.totalMilesPrice,
                        isRewardMiles = isRewardFlow,
                        automationTagPrefix = automationTagPrefix
                    )

                else -> AppText(
                    modifier = Modifier.automationTag("${automationTagPrefix}_free_product_label"),
                    text = stringResource(R.string.checkout_free_price),
                    type = AeroTextType.Body.MD.Bold,
                    color = TrinityTheme.aeroColors.text.highlight
                )
            }

        }
    )
}
