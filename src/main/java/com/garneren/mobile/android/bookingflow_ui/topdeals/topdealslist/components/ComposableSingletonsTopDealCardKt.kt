/*
 * Keeps four fixed composable lambdas that draw top-deal card parts from hard-coded inputs; as
 * object properties, each is built once and reused.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.bookingflow_ui.topdeals.components.TopDealsLoadingImage
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions

object ComposableSingletonsTopDealCardKt {
    internal val lambda1: @Composable () -> Unit = {
        TopDealsLoadingImage()
    }

    /**
     * The card is fixed at 320 dp square, and its three-argument lambda ignores its inputs and
     * returns null.
     */
    internal val lambda2: @Composable () -> Unit = {
        TopDealCard(
            Modifier.size(320.dp),
            true,
            null,
            {},
            { _, _, _ -> null }
        )
    }

    internal val lambda3: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TripTypeAndCabinClass(Modifier, false, "Round trip", "Economy", true)
            // A spacer of the extra-small asset size separates the two stacked rows.
            Spacer(Modifier.height(AeroDimensions.aero_asset_size_xs))
            // The second row sets the first flag to true and passes null for both text arguments.
            TripTypeAndCabinClass(
                Modifier,
                true,
                null,
                null,
                true
            )
        }
    }

    /**
     * Uses the same labels as the first stacked row, but passes false instead of true as the last
     * argument.
     */
    internal val lambda4: @Composable () -> Unit = {
        TripTypeAndCabinClass(Modifier, false, "Round trip", "Economy", false)
    }
}
