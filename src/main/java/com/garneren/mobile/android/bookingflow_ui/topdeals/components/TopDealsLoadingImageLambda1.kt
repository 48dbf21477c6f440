package com.garneren.mobile.android.bookingflow_ui.topdeals.components

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Composable lambda rendering TopDealsLoadingImage at a fixed size
internal val topDealsLoadingImageLambda1 = @Composable {
    // Uses the same 320 dp square as the default image, so loading and default states render at
    // matching size.
    TopDealsLoadingImage(
        modifier = Modifier.size(320.dp),
    )
}
