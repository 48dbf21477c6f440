/*
 * Draws a full-width card with the selected vendor type as a centered title and a fee line beneath
 * it. The card is skipped entirely when no vendor type is given. The fee line formats the price
 * amount in its currency code into a fixed-fee string, or shows a no-fees string when there is
 * nothing to format. The fee text carries a shimmer placeholder that is switched on by isLoading.
 */
package com.tornetec.android.totoro.checkout.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.garneren.mobile.android.booking.feature.extension.formatAmount
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.checkout.models.CheckoutPrice

@Composable
fun DCPSelectedCardComposable(
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    price: CheckoutPrice? = null,
    vendorType: String? = null,
) {
    // A null or empty vendor type makes the composable emit nothing, so callers can pass the label
    // unchecked. The null-or-empty check also smart-casts vendorType to a non-null String for the
    // title text below.
    if (vendorType.isNullOrEmpty()) {
        return
    }

    AppCard(
        modifier = modifier.fillMaxWidth().automationTag("dcp_checkout_selected_vendor_type_wrapper")
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AeroPaddings.padding16, vertical = AeroPaddings.padding24),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            AppText(
                modifier = Modifier.automationTag("dcp_checkout_selected_vendor_type_label").padding(bottom = AeroPaddings.padding4),
                text = vendorType,
                type = AeroTextType.Body.MD.Medium,
                textAlign = TextAlign.Center
            )
            // No amount means no fee text is formatted
            val formattedFees = price?.let { checkoutPrice ->
                checkoutPrice.amount?.let { formatAmount(it, checkoutPrice.currencyCode) }
            }
            // Both a missing price and a null amount give a null formattedFees, and an empty
            // formatted result is treated the same way. For example, a null price falls through to
            // the no-fees text rather than showing a fixed fee with a blank value.
            val feesText = if (!formattedFees.isNullOrEmpty()) {
                stringResource(R.string.checkout_group_fix_fee, formattedFees)
            } else {
                stringResource(R.string.checkout_cc_payment_fees_no_fees)
            }
            // The fee text is composed even while loading, and the shimmer modifier only takes
            // isLoading and a fixed width. The fee string therefore swaps in place once price
            // arrives, without changing the layout structure.
            AppText(
                modifier = Modifier.shimmer(
                    visible = isLoading,
                    width = AeroDimensions.dimension80
                ).automationTag("dcp_checkout_selected_vendor_type_fees"),
                text = feesText,
                color = TrinityTheme.aeroColors.text.secondary,
                type = AeroTextType.Body.SM.Regular,
                textAlign = TextAlign.Center
            )
        }
    }
}
