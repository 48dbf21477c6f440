/*
 * Draws the checkout trip summary as a flat card whose body is drawn by
 * CheckoutTripSummaryDetailsComposable. A shimmer is shown while loading, and both automation tags
 * are built from one prefix.
 */
package com.tornetec.android.totoro.checkout.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.checkout.composable.components.CheckoutTripSummaryDetailsComposable
import com.tornetec.android.totoro.checkout.models.CheckoutOrderDetailsData

/**
 * The data is passed through as is, even while isLoading is true; this function does nothing of
 * its own with a null value.
 */
@Composable
fun CheckoutTripSummaryCard(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    isLoading: Boolean,
    data: CheckoutOrderDetailsData?,
) {
    // For example, the prefix "checkout" tags the card "checkout_wrapper" and the details
    // "checkout_details". The shimmer is turned on by isLoading and uses the fixed height
    // dimension120.
    AppCard(
        modifier = modifier
            .automationTag("${automationTagPrefix}_wrapper")
            .shimmer(visible = isLoading, height = AeroDimensions.dimension120),
        elevationDp = AeroElevations.elevation0,
        backgroundColor = TrinityTheme.aeroColors.background.card,
        content = {
            CheckoutTripSummaryDetailsComposable(
                automationTagPrefix = "${automationTagPrefix}_details",
                data = data
            )
        },
    )
}
