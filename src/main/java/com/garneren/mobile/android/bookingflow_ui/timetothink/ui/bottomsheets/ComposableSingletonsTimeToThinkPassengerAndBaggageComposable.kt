/*
 * Holds one composable lambda, created once at object load, so each use reuses that instance.
 */
package com.garneren.mobile.android.bookingflow_ui.timetothink.ui.bottomsheets

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$TimeToThinkPassengerAndBaggageComposableKt` {
    /**
     * The private setter means only this object can swap the stored lambda.
     */
    internal var lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(796942534, false, TimeToThinkPassengerAndBaggageLambda1) as Function2<Composer, Int, Unit>
        private set

}
