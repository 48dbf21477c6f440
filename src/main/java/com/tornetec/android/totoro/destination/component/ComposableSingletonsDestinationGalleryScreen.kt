/*
 * Holds the composable lambdas used by DestinationGalleryScreen, each created once as an object
 * field and calling a private composable. Two fields share the loading image, and the two icon
 * fields differ only in drawable and theme color.
 */
package com.tornetec.android.totoro.destination.component

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Singleton lambda containers for [DestinationGalleryScreen] composable lambdas.
 */
internal object ComposableSingletonsDestinationGalleryScreen {

    /**
     * This field and galleryLoadingLambda are separate instances with identical content.
     */
    val loadingImageLambda: @Composable () -> Unit = { galleryLoadingImage() }

    val galleryLoadingLambda: @Composable () -> Unit = { galleryLoadingImage() }

    @Composable
    private fun galleryLoadingImage() {
        DestinationLoadingImage()
    }

    val crossIconLambda: @Composable () -> Unit = { crossIcon() }

    @Composable
    private fun crossIcon() {
        // The cross icon is tinted with the primary content color.
        AppIconSquare(
            resId = R.drawable.icon_cross,
            color = TrinityTheme.aeroColors.content.primary,
        )
    }

    val playIconLambda: @Composable () -> Unit = { playIcon() }

    @Composable
    private fun playIcon() {
        // Uses the theme's onOverlay content color rather than primary.
        AppIconSquare(
            resId = R.drawable.icon_play,
            color = TrinityTheme.aeroColors.content.onOverlay,
        )
    }
}
