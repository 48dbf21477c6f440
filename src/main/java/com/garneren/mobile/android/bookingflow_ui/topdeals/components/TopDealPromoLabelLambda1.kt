package com.garneren.mobile.android.bookingflow_ui.topdeals.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Composable lambda rendering TopDealsPromoLabel with a sample label
internal val topDealPromoLabelLambda1 = @Composable {
    // Only the bare Modifier is passed, so no size or padding is added here.
    TopDealsPromoLabel(modifier = Modifier, labelText = "Promo Deal")
}
