/*
 * Provides reusable lazy-list items and a loading preview for the price summary landing screen.
 * The two spacer lambdas have LazyItemScope receivers, so they can only run as item content inside
 * a lazy list. They add vertical gaps of dimension4 and dimension16.
 */
package com.garneren.mobile.android.ui.base.compose.components.booking

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

internal object ComposableSingletonsBookingPriceSummaryLandingScreenKt {
    /**
     * Small gap item. As a shared val, the same lambda instance is reused wherever it is placed.
     */
    val dimension4SpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.then(DTFunctionNameModifier("lambda__2062380305\$lambda\$0"))
                .height(
                    height = AeroDimensions.dimension4
                )
        )
    }

    /**
     * Larger gap item, with a height of dimension16 instead of dimension4.
     */
    val dimension16SpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.then(DTFunctionNameModifier("lambda_448345783\$lambda\$0"))
                .height(
                    height = AeroDimensions.dimension16
                )
        )
    }

    /**
     * Preview that calls BookingPriceSummaryLoading with no arguments.
     */
    val loadingPreview: @Composable () -> Unit = {
        BookingPriceSummaryLoading()
    }
}
