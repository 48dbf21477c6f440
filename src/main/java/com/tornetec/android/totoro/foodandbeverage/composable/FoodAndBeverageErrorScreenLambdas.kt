package com.tornetec.android.totoro.foodandbeverage.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Composable lambdas kept as singletons so every composition reuses the same instance.
object `ComposableSingletons$FoodAndBeverageErrorScreenKt` {
    internal val `lambda-1`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 93606629,
        tracked = false,
        block = @Composable {

            // The empty trailing lambda makes the screen's callback a no-op, so acting on it does
            // nothing.
            FoodAndBeverageErrorScreen {}

        }
    ) as Function2<Composer, Int, Unit>
}
