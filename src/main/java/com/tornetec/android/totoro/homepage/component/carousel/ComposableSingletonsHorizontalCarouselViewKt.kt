/*
 * Holds one shared composable that draws a full-width shimmer placeholder with strongly rounded
 * corners, sized by CAROUSEL_VIEW_ITEM_HEIGHT. It is stored as a val in an object, so every
 * reference to it gets the same lambda instance rather than a new one.
 */
package com.tornetec.android.totoro.homepage.component.carousel

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius

@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsHorizontalCarouselViewKt {
    /**
     * Shimmering placeholder shown while a carousel item is loading.
     */
    internal val `lambda-1`: @Composable (() -> Unit) =
        @Composable {
            // isLoading is fixed at true, so this box only ever shows its loading state;
            // fillMaxWidth is chained after shimmer to stretch it across the parent's width.
            Box(
                modifier =
                    Modifier
                        .shimmer(
                            isLoading = true,
                            shape =
                                RoundedCornerShape(
                                    AeroRadius.aero_borderRadius_strong,
                                ),
                            size = CAROUSEL_VIEW_ITEM_HEIGHT,
                        ).fillMaxWidth(),
            )
        }
}
