/*
 * Supplies Compose previews with two pairs of nullable string resource IDs: the first pair sets
 * only its first ID and leaves the second null, the second sets both.
 */
package com.garneren.mobile.android.bookingflow_ui.common.ui.composable.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.bookingflow_ui.R

internal class BookingDetailErrorBottomSheetDataProvider: PreviewParameterProvider<Pair<Int?, Int?>> {
    private val firstPair = Pair(R.string.r2, null)
    private val secondPair = Pair(R.string.I1, R.string.R)
    override val values: Sequence<Pair<Int?, Int?>> = sequenceOf(firstPair, secondPair)
}
