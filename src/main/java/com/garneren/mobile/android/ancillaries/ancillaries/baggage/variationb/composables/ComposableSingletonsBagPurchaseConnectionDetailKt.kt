package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * Used for Connection Detail Screen Composable
 *
 * Essentially, it holds an instance of every lambda expression that you call and is fairly
 * important for allowing us to cache lambda instances.
 */
internal object ComposableSingletonsBagPurchaseConnectionDetailKt {
    @Composable
    private fun connectionDetailPreview() {
        // Padding of 16 keeps the row away from the edges of the box.
        Box(
            Modifier.padding(
                AeroPaddings.padding16,
            ),
        ) {
            // A fixed segment name and a no-op details action give a stable sample of the special
            // bag row.
            showSpecialBag(segmentName = "SpecialBag", onOpenBagDetailsAction = {})
        }
    }
    private val connectionDetailPreviewLambda =
        composableLambdaInstance(key = -714998471, tracked = false) @Composable {
            connectionDetailPreview()
        }
}
