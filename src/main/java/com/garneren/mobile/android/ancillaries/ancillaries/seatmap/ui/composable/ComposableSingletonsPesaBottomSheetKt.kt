/*
 * Holds two composable lambdas for the loading and error slots of a Coil subcompose async image.
 * Because they live in an object, every caller shares the same lambda instances.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.composable

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope
import com.garneren.mobile.android.ui.base.compose.components.shimmer.ShimmerBox

/** Shared loading and error placeholders for the PESA bottom sheet image. */
internal object ComposableSingletonsPesaBottomSheetKt {
    /**
     * Shows a 42dp shimmer square while the image loads. The scope and loading-state arguments are
     * ignored, so the placeholder looks the same for every request.
     */
    val loadingPlaceholder: @Composable (SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading) -> Unit =
        { scope, loading ->
            ShimmerBox(Modifier.size(42.dp), true)
        }

    /** Error placeholder draws nothing. */
    val errorPlaceholder: @Composable (SubcomposeAsyncImageScope, AsyncImagePainter.State.Error) -> Unit =
        { scope, error -> }
}
