/*
 * Defines one composable lambda that stacks two AvailableTripTypesComposable variants in a column,
 * with a theme-sized spacer between them.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions

object ComposableSingletonsTopDealDateDetail {
    // Shows both trip type variants, with and without prices
    internal val lambda1: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This call sets availableOutbound to false and passes both price strings, while the
            // call below sets it to true and nulls both prices.
            AvailableTripTypesComposable(
                availableOutbound = false,
                outboundPrice = "first",
                inboundPrice = "second"
            )
            // The gap height follows the theme value AeroDimensions.aero_asset_size_xs rather than
            // a fixed size.
            Spacer(modifier = Modifier.height(height = AeroDimensions.aero_asset_size_xs))
            AvailableTripTypesComposable(
                availableOutbound = true,
                outboundPrice = null,
                inboundPrice = null
            )
        }
    }
}
