package com.tornetec.android.totoro.destination.component

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope

/**
 * Singleton lambda containers for [DestinationMediaView] composable lambda parameters.
 */
internal object ComposableSingletonsDestinationMediaView {

    /**
     * Grid item showing a placeholder of the large card size.
     */
    val mediaViewItemLambda: @Composable LazyStaggeredGridItemScope.() -> Unit = { mediaViewItem() }

    /**
     * This preview renders only the loading image, with no media content.
     */
    val mediaViewPreviewLambda: @Composable () -> Unit = { mediaViewPreview() }

    /**
     * Shown while a media image is loading.
     */
    val mediaViewLoadingLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = { loading ->
        mediaViewLoading(loading)
    }

    @Composable
    private fun SubcomposeAsyncImageScope.mediaViewLoading(loading: AsyncImagePainter.State.Loading) {
        // Every loading state shows the same image, and the state argument is not inspected.
        DestinationLoadingImage()
    }

    /**
     * Shown when a media image fails to load.
     */
    val mediaViewErrorLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = { error ->
        mediaViewError(error)
    }

    @Composable
    private fun SubcomposeAsyncImageScope.mediaViewError(error: AsyncImagePainter.State.Error) {
        // A failed media image falls back to DestinationMediaDefaultImage, while the header falls
        // back to DefaultImage.
        DestinationMediaDefaultImage()
    }

    @Composable
    private fun mediaViewPreview() {
        DestinationLoadingImage()
    }

    @Composable
    private fun LazyStaggeredGridItemScope.mediaViewItem() {
        // The size comes from LargeCardSize, so this placeholder follows any change to the large
        // card dimension.
        ShimmerBox(
            modifier = Modifier.size(LargeCardSize),
        )
    }
}
