/*
 * Keeps one composable loading placeholder for the carousel: a full-width box with shimmer,
 * eight-radius rounded corners and the carousel card height.
 */
package com.tornetec.android.totoro.homepage.composable.component.carousel

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius

internal object HorizontalCarouselViewComposableSingletons {
    /**
     * Held in an object so the same lambda instance is reused rather than built anew on each use.
     */
    val shimmerPlaceholder: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .shimmer(
                    shimmer = true,
                    shape = RoundedCornerShape(AeroRadius.radius8),
                    height = carouselCardHeight
                )
                .fillMaxWidth()
        )
    }
}
