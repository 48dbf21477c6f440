package com.tornetec.android.totoro.checkout.composable.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions

/**
 * Price summary row with one cell for the content and one cell for the price
 * @param labelContent The content composable for the first value
 * @param priceContent The content composable for the second value
 */
@Composable
fun CheckoutPriceSummaryRowComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    labelContent: @Composable () -> Unit,
    priceContent: @Composable () -> Unit,
) {
    // Both cells take weight 1f, so each gets half the width left after the 12 dp spacer. A long
    // label is held to its half instead of pushing the price aside.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .automationTag("${automationTagPrefix}_price_summary_row_wrapper"),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.CenterStart
        ) {
            labelContent()
        }
        Spacer(modifier = Modifier.width(AeroDimensions.dimension12))
        // CenterEnd keeps the price flush with the end edge whatever its width.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.CenterEnd
        ) {
            priceContent()
        }
    }
}
