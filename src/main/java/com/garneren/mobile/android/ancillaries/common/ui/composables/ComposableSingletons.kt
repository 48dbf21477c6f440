package com.garneren.mobile.android.ancillaries.common.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData

/**
 * Holder for the composable content used to preview [AncillaryFooter].
 */
internal object ComposableSingletons {
    /**
     * Renders [AncillaryFooter] with sample price data, aligned inside a [Box]
     * next to an empty fixed-size [Column].
     */
    val footerPreviewContent: @Composable (() -> Unit) = {
        Box {
            // The empty 200dp column makes the Box at least 200dp square, giving the centred
            // footer room to align.
            Column(Modifier.size(200.dp), Arrangement.Top, Alignment.CenterHorizontally) {}
            // Sample shows both currencies (48.0 EUR and 12,500 miles) with the upsell bundle flag
            // set.
            AncillaryFooter(
                modifier = Modifier.align(Alignment.Center),
                tagPrefix = "",
                totalPrice = TotalPriceData(
                    monetaryAmount = 48.0,
                    currencyCode = "EUR",
                    milesAmount = 12_500L,
                    isBundledWithUpsell = true
                ),
                onButtonClick = {}
            )
        }
    }
}
