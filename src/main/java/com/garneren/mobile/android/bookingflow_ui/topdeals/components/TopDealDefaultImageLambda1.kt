package com.garneren.mobile.android.bookingflow_ui.topdeals.components

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Composable lambda rendering TopDealDefaultImage at a fixed size
internal val topDealDefaultImageLambda1 = @Composable {
    // Modifier.size sets both width and height, so the image renders as a fixed 320 dp square.
    TopDealDefaultImage(
        modifier = Modifier.size(320.dp),
    )
}
