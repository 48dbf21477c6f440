/*
 * Provides one shared loading slot for a subcomposed async image. It draws a shimmering
 * placeholder until the image resolves.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer

/**
 * The placeholder is a square of side pesaImageHeight, unlike the fixed 42.dp box in the selection
 * bottom sheet, so its width and height follow that single value.
 */
object ComposableSingletonsSeatmapPesaScreenKt {
    // Shimmer placeholder shown while the image is loading
    val imageLoading: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        Box(
            Modifier
                .size(pesaImageHeight)
                .shimmer(true))
    }

}
