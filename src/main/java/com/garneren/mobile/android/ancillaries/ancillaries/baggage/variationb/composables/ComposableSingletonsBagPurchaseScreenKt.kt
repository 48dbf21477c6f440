package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.composables

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.garneren.mobile.android.ui.base.compose.components.widget.HorizontalStepperComponent

/**
 * Used for Stepper Composable
 *
 * Essentially, it holds an instance of every lambda expression that you call and is fairly
 * important for allowing us to cache lambda instances.
 */
internal object ComposableSingletonsBagPurchaseScreenKt {
    @Composable
    private fun LazyItemScope.stepperPreview() {
        HorizontalStepperComponent(stepLocked = 3, numberOfSteps = 2)
    }
    /**
     * The block is an extension on LazyItemScope, so it can only be invoked from inside a lazy
     * list item. The instance is created once and shared.
     */
    internal val stepperPreviewLambda = composableLambdaInstance(
        key = -365092707,
        tracked = false,
        block = @Composable fun LazyItemScope.() { stepperPreview() },
    )
}
