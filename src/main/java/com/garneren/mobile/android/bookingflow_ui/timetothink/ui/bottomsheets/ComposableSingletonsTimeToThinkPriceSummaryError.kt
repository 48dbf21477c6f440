/*
 * Stores one composable lambda built once at object load, and every reference returns that same
 * instance.
 */
package com.garneren.mobile.android.bookingflow_ui.timetothink.ui.bottomsheets

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * The suppression is needed because the Function2 cast on the lambda is unchecked.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$TimeToThinkPriceSummaryErrorKt` {
    internal var lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-9334015, false, TimeToThinkPriceSummaryErrorLambda1) as Function2<Composer, Int, Unit>
        private set

}
