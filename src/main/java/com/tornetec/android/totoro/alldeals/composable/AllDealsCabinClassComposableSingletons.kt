/*
 * Holds three composable lambdas for lazy-list items: matching leading and trailing spacers, and a
 * placeholder chip. Each is built once when the object is first used, and every access returns
 * that same instance.
 */
package com.tornetec.android.totoro.alldeals.composable

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.ui.base.compose.components.chip.ChipViewKt
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

object AllDealsCabinClassComposableSingletons {

    /**
     * Sizes the spacer from AeroDimensions and adds a Dynatrace function-name modifier.
     * trailingSpacer is identical except for that name string.
     */
    val leadingSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            SizeKt.A(
                Modifier.then(DTFunctionNameModifier("lambda_759290263\$lambda\$0")),
                AeroDimensions.a.d()
            )
        )
    }

    /**
     * The Int argument is never read, so every index gets the same call. Unlike the spacers, this
     * modifier carries no Dynatrace name.
     */
    val placeholderChip: @Composable LazyItemScope.(Int) -> Unit = {
        // The last three values are the changed flags and the default-argument mask of the chip.
        ChipViewKt.i(
            SizeKt.x(Modifier, AeroDimensions.a.e(), AeroDimensions.a.a()), true, null, null, "", null, null, null,
            false, null, null, 0L, 0L, 0L, 0.0f, 0.0f, AeroPaddings.a.h(), false, null, null,
            currentComposer, 24624, 0, 983020
        )
    }

    val trailingSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            SizeKt.A(
                Modifier.then(DTFunctionNameModifier("lambda_1000270226\$lambda\$0")),
                AeroDimensions.a.d()
            )
        )
    }
}
