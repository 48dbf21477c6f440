/*
 * Keeps a single composable lambda, built at object load and shared by every caller.
 */
package com.garneren.mobile.android.bookingflow_ui.timetothink.ui.bottomsheets

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$TimeToThinkFareTypeKt` {
    /**
     * The first argument is its group key, and false marks it as untracked.
     */
    internal var lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-316493236, false, TimeToThinkFareTypeLambda1) as Function2<Composer, Int, Unit>
        private set

}
