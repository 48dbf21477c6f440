/*
 * Holds lambdas that draw a price summary row whose label and price slots show plain text.
 */
package com.tornetec.android.totoro.checkout.composable.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.text.AppText

internal object ComposableSingletonsCheckoutPriceSummaryRowComposableKt {
    /**
     * The slot lambdas are declared below but read only when this lambda runs, after the object
     * has finished initializing.
     */
    private val priceSummaryRowPreview: @Composable () -> Unit = {
        CheckoutPriceSummaryRowComposable(Modifier, "", labelText, priceText)
    }

    private val labelText: @Composable () -> Unit = {
        AppText(text = "Label")
    }

    private val priceText: @Composable () -> Unit = {
        AppText(text = "Price")
    }
}
