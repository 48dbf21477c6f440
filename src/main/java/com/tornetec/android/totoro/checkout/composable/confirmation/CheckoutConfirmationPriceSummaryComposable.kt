package com.tornetec.android.totoro.checkout.composable.confirmation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.checkout.composable.AncillariesPriceSummaryComposable
import com.tornetec.android.totoro.checkout.composable.components.CheckoutDisplayPriceAndMilesComposable
import com.tornetec.android.totoro.checkout.composable.components.CheckoutVoucherAndDiscountPriceSummaryComposable
import com.tornetec.android.totoro.checkout.events.CheckoutScreenEvents
import com.tornetec.android.totoro.checkout.extension.getVouchersWithCode
import com.tornetec.android.totoro.checkout.extension.createZeroPrice
import com.tornetec.android.totoro.checkout.extension.isFreeOrder
import com.tornetec.android.totoro.checkout.models.CheckoutDetailsDataState
import com.tornetec.android.totoro.checkout.models.CheckoutOrderDetailsData

/**
 * Collapsible confirmation summary: a header with the amount paid or pending, and an expandable
 * breakdown of ancillaries and vouchers.
 */
@Composable
fun CheckoutConfirmationPriceSummaryComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    data: CheckoutOrderDetailsData?,
    state: CheckoutDetailsDataState? = null,
    isPaymentPending: Boolean,
    checkoutEvent: (CheckoutScreenEvents) -> Unit
) {
    // Starts collapsed. Held with remember, not rememberSaveable, so a configuration change
    // collapses the summary again.
    var expanded by remember { mutableStateOf(false) }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .automationTag("${automationTagPrefix}_wrapper")
    ) {
        // The whole header row toggles the breakdown. Debouncing keeps a rapid double tap from
        // opening and closing it at once.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickableDebounce(
                    onClick = { expanded = expanded.not() }
                )
                .automationTag("${automationTagPrefix}_row_wrapper"),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppText(
                modifier = Modifier.automationTag("${automationTagPrefix}_amount_paid_label"),
                text = if (isPaymentPending) {
                    stringResource(id = R.string.checkout_confirmation_amount_pending_pwd)
                } else {
                    stringResource(id = R.string.checkout_confirmation_amount_paid_copy)
                },
                textType = AeroTextType.Body.SM.Bold
            )
            Spacer(modifier = Modifier.width(AeroDimensions.dimension12))
            Row(
                horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding12),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With null data, the header shows only the label and the chevron, and the
                // expanded area below stays empty.
                data?.let {
                    if (it.isFreeOrder()) {
                        // A free order paid with voucher codes shows an explicit zero amount
                        // rather than the free label. A null state makes the receiver null here.
                        if (state?.getVouchersWithCode().isNotEmptyCollection()) {
                            CheckoutDisplayPriceAndMilesComposable(
                                automationTagPrefix = automationTagPrefix,
                                cashPrice = it.createZeroPrice()
                            )
                        } else {
                            AppText(
                                modifier = Modifier.automationTag("${automationTagPrefix}_free_product_label"),
                                text = stringResource(id = R.string.checkout_free_price),
                                textType = AeroTextType.Body.MD.Bold,
                                color = TrinityTheme.aeroColors.content.highlight
                            )
                        }
                    } else {
                        // The reward price, when present, replaces the plain total, and its miles
                        // are shown beside it. Without a reward price, priceMiles is null and only
                        // totalPaymentPrice is shown.
                        CheckoutDisplayPriceAndMilesComposable(
                            isRewardMiles = it.isRewardFlow,
                            automationTagPrefix = automationTagPrefix,
                            cashPrice = it.totalRewardPrice?.totalPaymentPrice
                                ?: it.totalPaymentPrice,
                            milesPrice = it.totalRewardPrice?.totalMilesPrice
                        )
                    }
                }
                // The chevron points up while expanded, matching the toggle state.
                AppIconSquare(
                    resId = if (expanded) {
                        R.drawable.icon_chevron_up
                    } else {
                        R.drawable.icon_chevron_down
                    },
                    modifier = Modifier.automationTag("${automationTagPrefix}_icon"),
                    color = TrinityTheme.aeroColors.icon.primary
                )
            }
        }

        // Animates the expanded price summary
        AnimatedVisibility(visible = expanded) {
            data?.let {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    AppDivider(
                        modifier = Modifier
                            .padding(vertical = AeroPaddings.padding8)
                    )

                    // Takes its own automation tag suffix so its tags stay apart from the header's
                    // tags.
                    AncillariesPriceSummaryComposable(
                        automationTagPrefix = "${automationTagPrefix}_ancillaries_price_expanded",
                        data = it,
                        checkoutEvent = checkoutEvent
                    )

                    // Receives the state as given, which may be null.
                    CheckoutVoucherAndDiscountPriceSummaryComposable(
                        automationTagPrefix = automationTagPrefix,
                        state = state
                    )

                }
            }
        }
    }
}
