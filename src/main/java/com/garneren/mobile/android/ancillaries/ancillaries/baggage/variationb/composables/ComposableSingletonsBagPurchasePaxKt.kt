/*
 * Caches three composable lambdas for the passenger bag picker: a square minus icon, a square plus
 * icon and a quantity picker sample. The icons take their tint from LocalContentColor, so they
 * follow the content color wherever they are placed. Only the two icon lambdas are internal.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.composables

import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare

/**
 * Used for Pax Detail Composable
 *
 * Essentially, it holds an instance of every lambda expression that you call and is fairly
 * important for allowing us to cache lambda instances.
 */
internal object ComposableSingletonsBagPurchasePaxKt {
    @Composable
    private fun paxIconPreview() {
        // This matches the plus icon below except for the drawable.
        AppIconSquare(
            drawableResId = R.drawable.ic_minus,
            color = LocalContentColor.current,
        )
    }
    internal val paxIconPreviewLambda =
        composableLambdaInstance(key = 860831575, tracked = false) @Composable { paxIconPreview() }

    @Composable
    private fun secondPaxIconPreview() {
        AppIconSquare(
            drawableResId = R.drawable.ic_plus,
            color = LocalContentColor.current,
        )
    }
    internal val secondPaxIconPreviewLambda =
        composableLambdaInstance(key = 688131776, tracked = false) @Composable { secondPaxIconPreview() }

    @Composable
    private fun quantityPickerPreview() {
        // The sample uses fixed values: passenger 0 of type 0 showing quantity 3. Both actions are
        // empty, so taps never change the shown quantity.
        BagPaxDetailContent(
            paxNumber = 0,
            paxType = 0,
            quantity = 3,
            appConfigKey = "offer_quantity_picker",
            decrementValueAction = { },
            incrementValueAction = { },
        )
    }
    private val quantityPickerPreviewLambda = composableLambdaInstance(key = -1855948779, tracked = false) @Composable { quantityPickerPreview() }
}
