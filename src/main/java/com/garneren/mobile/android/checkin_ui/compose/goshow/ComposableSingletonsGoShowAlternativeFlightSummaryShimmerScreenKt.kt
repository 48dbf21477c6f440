package com.garneren.mobile.android.checkin_ui.compose.goshow

import androidx.compose.runtime.Composable

/**
 * Singleton object containing the lambda function for the shimmering effect summary screen for showing alternative flights.
 */
internal object ComposableSingletonsGoShowAlternativeFlightSummaryShimmerScreenKt {
    /**
     * Lambda function representing the shimmering effect summary screen for showing alternative flights.
     */
    private val summaryShimmerScreenLambda: @Composable () -> Unit = {
        AlternativeFlightSummaryShimmerScreen()
    }
}
