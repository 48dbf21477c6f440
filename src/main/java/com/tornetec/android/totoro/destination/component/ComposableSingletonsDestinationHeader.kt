package com.tornetec.android.totoro.destination.component

import androidx.compose.runtime.Composable
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope

/**
 * Singleton lambda containers for [DestinationHeader] composable lambda parameters.
 */
internal object ComposableSingletonsDestinationHeader {

    /**
     * Shows the same image as headerLoadingLambda but needs no Coil scope, so it can be used
     * outside SubcomposeAsyncImage.
     */
    val loadingPlaceholderLambda: @Composable () -> Unit = { headerLoading() }

    @Composable
    private fun headerLoading() {
        DestinationLoadingImage()
    }

    /**
     * Shown while the header image is loading.
     */
    val headerLoadingLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = { loading ->
        headerLoadingImage(loading)
    }

    @Composable
    private fun SubcomposeAsyncImageScope.headerLoadingImage(loading: AsyncImagePainter.State.Loading) {
        // Every loading state maps to the same image, and the state argument is not inspected.
        DestinationLoadingImage()
    }

    /**
     * Shown when the header image fails to load.
     */
    val headerErrorLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = { error ->
        headerError(error)
    }

    @Composable
    private fun SubcomposeAsyncImageScope.headerError(error: AsyncImagePainter.State.Error) {
        // Any load failure falls back to DefaultImage, whatever the error.
        DefaultImage()
    }
}
