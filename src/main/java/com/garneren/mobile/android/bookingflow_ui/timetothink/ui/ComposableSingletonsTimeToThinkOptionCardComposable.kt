/*
 * Builds one composable lambda once, at object load, so every caller shares that instance.
 */
package com.garneren.mobile.android.bookingflow_ui.timetothink.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$TimeToThinkOptionCardComposableKt` {
    /**
     * Created untracked; the private setter allows replacement only from within this object.
     */
    internal var lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1857819594, false, TimeToThinkOptionCardLambda1) as Function2<Composer, Int, Unit>
        private set

}
