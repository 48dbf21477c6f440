/*
 * Supplies the loading pieces of the flight list nav host. One is an indexed lazy-list item that
 * draws a shimmer card followed by a spacer. The other is a lambda that shows the flight list
 * loading composable.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.shimmer.FlightListShimmerCard
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsFlightListNavHostKt {
    /**
     * The Int parameter makes this lambda fit as indexed item content. It receives the item index
     * from the lazy list and forwards it to shimmerCardItemContent.
     */
    val `shimmerCardItem`: @Composable LazyItemScope.(Int) -> Unit = { index ->
        shimmerCardItemContent(
            index = index,
        )
    }

    private val `flightListLoadingItem`: @Composable () -> Unit = {
        navHostItemContent()
    }

    @Composable
    private fun LazyItemScope.`shimmerCardItemContent`(`index`: Int) {
        FlightListShimmerCard()

        // A dimension16 spacer follows every shimmer card, so consecutive cards stay apart. The
        // gap also appears after the last card.
        Spacer(
            modifier = Modifier
                .then(DTFunctionNameModifier("lambda__1545760549\$lambda\$0"))
                .height(AeroDimensions.dimension16),
        )
    }

    @Composable
    private fun navHostItemContent() {
        FlightListLoading()
    }
}
