/*
 * Renders the checkout's total-payment row, with a tappable label that opens a detailed price
 * breakdown below it. Order details are read from the UI state only when it is a Success. In any
 * other state the price column and the breakdown stay empty, while the label column still shows. A
 * remembered expanded flag is flipped by the toggle text and drives both that text and the
 * animated reveal of the ancillary, voucher and discount summaries. The whole column shimmers
 * while isLoading is true.
 */
package com.tornetec.android.totoro.checkout.composable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.checkout.composable.components.CheckoutDisplayPriceAndMilesComposable
import com.tornetec.android.totoro.checkout.composable.components.CheckoutPriceSummaryRowComposable
import com.tornetec.android.totoro.checkout.composable.components.CheckoutVoucherAndDiscountPriceSummaryComposable
import com.tornetec.android.totoro.checkout.events.CheckoutScreenEvents
import com.tornetec.android.totoro.checkout.extension.createZeroPrice
import com.tornetec.android.totoro.checkout.extension.isFreeOrder
import com.tornetec.android.totoro.checkout.models.CheckoutDetailsDataState
import com.tornetec.android.totoro.checkout.state.CheckoutOrderDetailsUiState

/**
 * The expanded flag lives only in this composition, so it starts collapsed and resets whenever the
 * composable leaves and re-enters composition.
 */
@Suppress("LongMethod", "LongParameterList")
@Composable
fun CheckoutPriceSummaryComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    isLoading: Boolean,
    orderDetailsUiState: CheckoutOrderDetailsUiState,
    detailsDataState: CheckoutDetailsDataState? = null,
    checkoutEvent: (CheckoutScreenEvents) -> Unit,
) {
    // The derived lambda reads a plain parameter, not snapshot state, so keying remember on
    // orderDetailsUiState is what rebuilds it when a new state arrives; without the key it would
    // keep the first value.
    val orderDetails = remember(orderDetailsUiState) {
        derivedStateOf { (orderDetailsUiState as? CheckoutOrderDetailsUiState.Success)?.orderDetails }
    }
    // Plain remember, so the flag is not kept across configuration changes.
    val isExpanded = remember { mutableStateOf(false) }

    // Every automation tag in this tree starts with the caller's prefix, so several instances on
    // one screen stay distinguishable.
    Column(modifier = modifier.fillMaxWidth().shimmer(isLoading).automationTag("${automationTagPrefix}_wrapper")) {
        CheckoutPriceSummaryRowComposable(
            automationTagPrefix = automationTagPrefix,
            labelContent = {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                ) {
                    AppText(
                        modifier = Modifier.automationTag("${automationTagPrefix}_total_amount_label"),
                        text = stringResource(R.string.checkout_cc_payment_title),
                        type = AeroTextType.Body.SM.Bold,
                    )
                    // The debounced click toggles the flag with no ripple. The same flag picks the
                    // collapse or expand label, so the text always describes the action the next
                    // tap will take.
                    AppText(
                        modifier = Modifier
                            .automationTag("${automationTagPrefix}_show_price_details_label")
                            .clickableDebounce(showIndication = false) { isExpanded.value = isExpanded.value.not() },
                        text = stringResource(
                            if (isExpanded.value) R.string.checkout_footer_collapse_state_label else R.string.checkout_footer_expand_state_label,
                        ),
                        type = AeroTextType.Body.SM.Regular,
                        color = TrinityTheme.aeroColors.textColors.primary,
                    )
                }
            },
            priceContent = {
                orderDetails.value?.let { value ->
                    if (value.isFreeOrder()) {
                        // A free order shows a zero cash price built from the order details, with
                        // no miles price and the default reward flag.
                        CheckoutDisplayPriceAndMilesComposable(
                            automationTagPrefix = automationTagPrefix,
                            cashPrice = value.createZeroPrice(),
                        )
                    } else {
                        // The reward total wins when present. If totalRewardPrice exists, its
                        // payment and miles totals are shown. If it is null, totalPaymentPrice is
                        // shown and milesPrice is null.
                        CheckoutDisplayPriceAndMilesComposable(
                            isRewardMiles = value.isRewardFlow,
                            automationTagPrefix = automationTagPrefix,
                            cashPrice = value.totalRewardPrice?.totalPaymentPrice
                                ?: value.totalPaymentPrice,
                            milesPrice = value.totalRewardPrice?.totalMilesPrice,
                        )
                    }
                }
            },
        )
        // The expanded flag alone controls visibility, so a non-Success state with the flag on
        // animates in an empty body.
        AnimatedVisibility(visible = isExpanded.value) {
            orderDetails.value?.let { value ->
                Column(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    AppDivider(
                        modifier = Modifier.padding(
                            vertical = AeroPaddings.padding8,
                        ),
                    )
                    // The extra suffix keeps the ancillary tags apart from the summary row's tags,
                    // and its events go to the same checkoutEvent callback.
                    AncillariesPriceSummaryComposable(
                        automationTagPrefix = "${automationTagPrefix}_ancillaries_price_expanded",
                        orderDetailsState = value,
                        checkoutEvent = checkoutEvent,
                    )
                    // detailsDataState is passed through unchanged and may be null, since the
                    // parameter defaults to null.
                    CheckoutVoucherAndDiscountPriceSummaryComposable(automationTagPrefix, detailsDataState)
                }
            }
        }
    }
}
