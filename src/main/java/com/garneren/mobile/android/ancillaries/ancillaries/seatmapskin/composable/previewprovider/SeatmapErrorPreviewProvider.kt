/*
 * Supplies both true and false so a Compose preview renders the seat map with and without an
 * error.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.composable.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class SeatmapErrorPreviewProvider : PreviewParameterProvider<Boolean> {
    override val values = sequenceOf(true, false)
}
