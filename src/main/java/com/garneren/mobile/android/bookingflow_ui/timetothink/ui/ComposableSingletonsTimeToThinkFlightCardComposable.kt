/*
 * Builds two composable lambdas once, at object load, so each use hands Compose the same instance.
 */
package com.garneren.mobile.android.bookingflow_ui.timetothink.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Covers the cast of each ComposableLambda to Function2, which cannot be checked at runtime.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$TimeToThinkFlightCardComposableKt` {
    internal var lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(974120197, false, TimeToThinkFlightCardLambda1) as Function2<Composer, Int, Unit>
        private set

    internal var lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1102128267, false, TimeToThinkFlightCardLambda2) as Function2<Composer, Int, Unit>
        private set

}
